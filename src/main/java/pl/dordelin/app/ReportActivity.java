/*
 * Asks the user how a call went and reports it. onCreate needs a request_id extra and stored pk
 * and cid, and finishes before inflating the layout when any is missing. It then shows the phone
 * number in a prompt and gives each of five outcome buttons a ReportClickListener with its outcome
 * key.
 */
package pl.dordelin.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ReportClickListener;

public final class ReportActivity extends AppCompatActivity {
    public static final int FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String requestId = getIntent().getStringExtra("request_id");
        if (requestId == null) {
            finish();
            return;
        }

        String phone = getIntent().getStringExtra("phone");
        if (phone == null) {
            // Without a phone extra the prompt is still shown, with an empty number.
            phone = "";
        }

        String pk = getSharedPreferences("dordelin", Context.MODE_PRIVATE).getString("pk", null);
        if (pk == null) {
            finish();
            return;
        }

        String cid = getSharedPreferences("dordelin", Context.MODE_PRIVATE).getString("cid", null);
        if (cid == null) {
            finish();
            return;
        }

        setContentView(2131427362);

        TextView prompt = findViewById(2131231160);
        prompt.setText(getString(2131755327, phone));

        int[] buttonIds = {2131230828, 2131230834, 2131230827, 2131230847, 2131230835};
        // Matched to buttonIds by position, e.g. the second button reports "no_answer"; both
        // arrays must keep the same length and order.
        String[] outcomeKeys = {"connected", "no_answer", "callback_later", "wrong_number", "not_interested"};

        for (int i = 0; i < buttonIds.length; i++) {
            View button = findViewById(buttonIds[i]);
            Button b = (Button) button;
            // Each listener carries the request id, credentials and its own outcome, so a tap
            // needs nothing more from this activity.
            b.setOnClickListener(new ReportClickListener(this, requestId, pk, cid, outcomeKeys[i]));
        }
    }
}
