/*
 * Click handler that sends a report on a new background thread, so the network work stays off the
 * UI thread. Each click starts another thread and sends another report.
 */
package app.listeners;

import android.view.View;

import pl.dordelin.app.ReportActivity;
import threads.BackgroundThread;

public final class ReportClickListener implements View.OnClickListener {
    public final ReportActivity activity;
    public final String name;
    public final String phone;
    public final String requestId;
    public final String token;

    public ReportClickListener(ReportActivity reportActivity, String requestId, String phone, String name, String token) {
        this.activity = reportActivity;
        this.requestId = requestId;
        this.phone = phone;
        this.name = name;
        this.token = token;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int flags = ReportActivity.FLAGS;
        String name = this.name;
        String token = this.token;
        ReportActivity reportActivity = this.activity;
        String requestId = this.requestId;
        String phone = this.phone;
        // Mode 3 reaches NotificationTask's report branch. name becomes the payload and token
        // becomes the extra, which that branch passes on as the report message.
        new BackgroundThread(new NotificationTask(reportActivity, requestId, phone, name, token, 3)).start();
    }
}
