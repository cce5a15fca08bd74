/*
 * Click handler for the main screen's menu, where the action code chooses what happens. Codes 0
 * and 2 set the presence to available or away, 1 opens a web page, 3 to 5 open the queue, history
 * and permissions screens, and any other code asks for confirmation first. Only the confirmation
 * dialog's positive button does anything further, through ConfirmListener.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dialog.DialogParams;
import app.task.DialogBuilderHolder;
import pl.dordelin.app.HistoryActivity;
import pl.dordelin.app.MainActivity;
import pl.dordelin.app.PermissionsActivity;
import pl.dordelin.app.QueueActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> this.activity.setPresence("available");
            // The VIEW intent lets the system pick the app that opens the fixed web address.
            case 1 -> this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example/app/")));
            case 2 -> this.activity.setPresence("away");
            case 3 -> activity.startActivity(new Intent(activity, QueueActivity.class));
            case 4 -> activity.startActivity(new Intent(activity, HistoryActivity.class));
            case 5 -> activity.startActivity(new Intent(activity, PermissionsActivity.class));
            default -> {
                DialogBuilderHolder builder = new DialogBuilderHolder(this.activity);
                DialogParams params = (DialogParams) builder.builder;
                params.title = params.context.getText(2131755339);
                Context configuredContext = params.context;
                params.message = configuredContext.getText(2131755338);
                ConfirmListener listener = new ConfirmListener(this.activity);
                params.positiveText = configuredContext.getText(2131755340);
                params.positiveListener = listener;
                params.negativeText = configuredContext.getText(2131755337);
                // With a null listener the negative button only closes the dialog.
                params.negativeListener = null;
                builder.create().show();
            }
        }
    }
}
