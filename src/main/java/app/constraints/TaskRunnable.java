/*
 * Packs many small deferred jobs into one Runnable type: each instance carries an integer kind
 * plus two untyped objects, and run switches on kind, casts both objects to what that branch
 * expects and does the job. Branches cover constraint-listener fan-out, font and job callbacks,
 * work cancellation, provider wiring, thread setup, future completion, serial executor steps, a
 * delayed startup task and UI updates after API replies in several activities. Nothing is checked
 * at construction, so a mismatched kind and object pairing only fails as a ClassCastException
 * inside run.
 */
package app.constraints;

import components.LazySet;
import components.OptionalProvider;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.listeners.Api;
import app.listeners.ApiResult;
import app.listeners.ActionClickListener;
import app.background.SerialTaskExecutor;
import app.background.WorkCancelHelper;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.Tasks;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraParametersCallback;

import kotlin.jvm.internal.Intrinsics;

import concurrent.DelegatingFuture;
import concurrent.PriorityThreadFactory;
import deferred.DeferredHandler;
import fonts.FontCallback;
import futures.FutureCompleter;
import handlers.AsyncHandlers;
import inject.ComponentProvider;
import json.JsonElements;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;
import startup.DelayedTask;
import storage.SessionStore;
import kotlin.text.StringsKt;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.WorkManagerImpl;
import tasks.FinishCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import pl.dordelin.app.HistoryActivity;
import pl.dordelin.app.IncomingCallActivity;
import pl.dordelin.app.MainActivity;
import pl.dordelin.app.PairActivity;
import pl.dordelin.app.QueueActivity;
import pl.dordelin.app.R;
import pl.dordelin.app.ReportActivity;

// Runs one of several deferred tasks; kind selects the task, target and payload are its inputs.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 through 18 takes the default branch.
     */
    public final int kind;
    /**
     * The roles of target and payload are not fixed: kind 11 has the executor in target and the
     * command in payload, kind 13 the reverse, and kinds 14 and 17 likewise swap result and
     * activity.
     */
    public final Object target;
    public final Object payload;

    /**
     * Argument order is target, kind, payload, unlike the field order;
     * ConstraintController.setState calls it with the listener snapshot, 0 and itself.
     */
    public TaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Each listener in the snapshot gets controller.lastValue as read when this runs, so
            // if setState changed it again before this task ran, every listener sees the newer
            // value.
            case 0: {
                Iterator iterator = ((List) target).iterator();
                while (iterator.hasNext()) {
                    ((ConstraintListener) iterator.next()).onConstraintChanged(((ConstraintController) payload).lastValue);
                }
                return;
            }
            case 1:
                ((FontCallback) target).onFontLoaded((Typeface) payload);
                return;
            // Cancels work by id: the UUID in payload is passed on as a string to the
            // WorkManagerImpl in target.
            case 2: {
                String uuidString = ((UUID) payload).toString();
                Intrinsics.checkNotNullExpressionValue(uuidString, "id.toString()");
                WorkCancelHelper.cancelWorkById((WorkManagerImpl) target, uuidString);
                return;
            }
            // Reports the job as finished; false tells the system not to reschedule it.
            case 3: {
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) payload, false);
                return;
            }
            // Fills an OptionalProvider exactly once: if a delegate is already set, it throws
            // before taking the lock. Under the provider's lock the pending handler is taken and
            // cleared and the delegate stored, then the handler is called outside the lock.
            case 4: {
                OptionalProvider provider = (OptionalProvider) target;
                ComponentProvider value = (ComponentProvider) payload;
                if (provider.delegate != OptionalProvider.NOT_PROVIDED) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredHandler callback;
                synchronized (provider) {
                    callback = provider.handler;
                    provider.handler = null;
                    provider.delegate = value;
                }
                callback.handle(value);
                return;
            }
            // Until actualSet exists the provider itself is queued in providers; afterwards it is
            // resolved at once with get() and its value added. Both paths run under the
            // collector's lock, so the check and the add happen together.
            case 5: {
                LazySet collector = (LazySet) target;
                ComponentProvider value = (ComponentProvider) payload;
                synchronized (collector) {
                    if (collector.actualSet == null) {
                        collector.providers.add(value);
                    } else {
                        collector.actualSet.add(value.get());
                    }
                }
                return;
            }
            // Runs the payload on the current thread after applying the factory's priority and,
            // when one is set, its StrictMode policy; a null policy leaves the thread's existing
            // policy in place.
            case 6: {
                PriorityThreadFactory config = (PriorityThreadFactory) target;
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policy = config.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                ((Runnable) payload).run();
                return;
            }
            // Completes the future with the callable's result or with the exception it throws;
            // only Exception is caught, so an Error escapes run without completing the future
            // here.
            case 7: {
                Callable callable = (Callable) target;
                FutureCompleter holder = (FutureCompleter) payload;
                try {
                    Object result = callable.call();
                    ((DelegatingFuture) holder.future).set(result);
                } catch (Exception e) {
                    ((DelegatingFuture) holder.future).setException(e);
                }
                return;
            }
            // Tasks.await blocks this thread until the token task finishes; the token goes to the
            // callback, while any failure, including interruption, goes to callback.task. getClass
            // only forces a null check on messaging before the try.
            case 8: {
                FinishCallback callback = (FinishCallback) payload;
                FirebaseMessaging messaging = (FirebaseMessaging) target;
                messaging.getClass();
                try {
                    callback.setResult(Tasks.await(messaging.getToken()));
                } catch (Exception e) {
                    callback.task.setException(e);
                }
                return;
            }
            // Same pattern as kind 8, but with any Callable: its return value goes to the callback
            // and any Exception to callback.task.
            case 9: {
                FinishCallback callback = (FinishCallback) payload;
                Callable source = (Callable) target;
                source.getClass();
                try {
                    callback.setResult(source.call());
                } catch (Exception e) {
                    callback.task.setException(e);
                }
                return;
            }
            case 10:
                ((CameraInstance) target).changeCameraParameters((CameraParametersCallback) payload);
                return;
            // One step of a serial executor: scheduleNext runs in finally, so a throwing command
            // cannot stall the queue behind it, while its exception still propagates out of run.
            case 11: {
                Runnable runnable = (Runnable) payload;
                SerialTaskExecutor scope = (SerialTaskExecutor) target;
                scope.getClass();
                try {
                    runnable.run();
                } finally {
                    scope.scheduleNext();
                }
                return;
            }
            // Posts a kind-1 DelayedTask to the main looper after a random delay: nextInt with
            // bound 1000 gives 0 to 999, so the wait is 5000 to 5999 ms; for example, 437 gives
            // 5437 ms. From API 28 the handler comes from AsyncHandlers.createAsync, otherwise a
            // plain Handler is used.
            case 12: {
                ((ProfileInstallerInitializer) target).getClass();
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new DelayedTask((Context) payload, 1), nextInt + 5000);
                return;
            }
            // Same as kind 11 with the command in target and the executor in payload; both are
            // null-checked before the command runs.
            case 13: {
                Runnable command = (Runnable) target;
                Intrinsics.checkNotNullParameter(command, "$command");
                SerialTaskExecutor scope = (SerialTaskExecutor) payload;
                Intrinsics.checkNotNullParameter(scope, "this$0");
                try {
                    command.run();
                } finally {
                    scope.scheduleNext();
                }
                return;
            }
            // Renders the call-history reply in HistoryActivity.
            case 14: {
                HistoryActivity activity = (HistoryActivity) payload;
                int flags = HistoryActivity.NO_FLAGS;
                JsonArray items = null;
                ApiResult result = (ApiResult) target;
                // items stays null when there is no result, no body or no items key; an items
                // value that is not a JSON array ends this case with a throw before any view
                // changes.
                JsonObject body = result != null ? result.body : null;
                if (body != null) {
                    JsonElement element = (JsonElement) body.get((Object) "items");
                    if (element != null) {
                        int arrayKt = JsonElements.loadState;
                        if (element instanceof JsonArray) {
                            items = (JsonArray) element;
                        }
                        if (items == null) {
                            JsonElements.throwTypeMismatch(element, "JsonArray");
                            throw null;
                        }
                    }
                }
                // A null result is treated as a failed request, showing the generic error and
                // making the retry button visible.
                if (result == null) {
                    String message = activity.getString(R.string.error_generic);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    activity.statusView.setText(message);
                    activity.retryButton.setVisibility(0);
                } else {
                    int code = result.code;
                    // 403 shows the limit message without offering retry; any other non-200 code
                    // shows the history error with retry; 200 with missing or empty items shows
                    // the empty text.
                    if (code == 403) {
                        activity.statusView.setText(activity.getString(R.string.error_limit));
                    } else if (code != 200) {
                        String message = activity.getString(R.string.history_error);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        activity.statusView.setText(message);
                        activity.retryButton.setVisibility(0);
                    } else if (items == null || items.isEmpty()) {
                        activity.statusView.setText(activity.getString(R.string.history_empty));
                    } else {
                        List<JsonElement> entries = items;
                        // The entry count both selects the plural form and fills the format; for
                        // example, 3 entries picks the form for 3 and shows 3.
                        activity.statusView.setText(activity.getResources().getQuantityString(R.plurals.history_count, entries.size(), Integer.valueOf(entries.size())));
                        // Unlike kind 17, listLayout is not cleared first, so new rows are
                        // appended after anything it already holds.
                        for (JsonElement element2 : entries) {
                            JsonObject rowObj = JsonElements.asJsonObject(element2);
                            View row = activity.getLayoutInflater().inflate(R.layout.item_history, activity.listLayout, false);
                            TextView numberText = (TextView) row.findViewById(R.id.item_details);
                            String phone = Api.extractString("phone_e164", rowObj);
                            // A missing phone or called_at value becomes an empty string, so
                            // history_meta always gets two text arguments.
                            String number = phone == null ? "" : phone;
                            String called = Api.extractString("called_at", rowObj);
                            if (called == null) {
                                called = "";
                            }
                            numberText.setText(activity.getString(R.string.history_meta, number, called));
                            TextView dispositionText = (TextView) row.findViewById(R.id.item_disposition);
                            String key = Api.extractString("disposition", rowObj);
                            String disposition = key == null ? "" : key;
                            // The raw disposition key is looked up in the map from
                            // activity.loader; when no label is found, the raw key is shown, or an
                            // empty string if the field was missing.
                            String label = (String) ((Map) activity.loader.getValue()).get(disposition);
                            if (label != null) {
                                disposition = label;
                            }
                            dispositionText.setText(disposition);
                            activity.listLayout.addView(row);
                        }
                    }
                }
                return;
            }
            // Cancels the notification named by the payload string, then closes the incoming-call
            // screen.
            case 15: {
                IncomingCallActivity activity = (IncomingCallActivity) target;
                IncomingCallActivity.cancelNotification(activity, (String) payload);
                activity.finish();
                return;
            }
            // A null reply shows a generic error. 409 is tested before the general check, so it
            // takes the relogin path: the session is cleared, PairActivity is started and this
            // screen finishes. Other codes of 400 or more show a save failure, and codes below 400
            // show nothing.
            case 16: {
                int flags = MainActivity.NO_FLAGS;
                ApiResult result = (ApiResult) target;
                MainActivity activity = (MainActivity) payload;
                if (result == null) {
                    Toast.makeText(activity, R.string.error_generic, Toast.LENGTH_SHORT).show();
                } else {
                    int code = result.code;
                    if (code == 409) {
                        Toast.makeText(activity, R.string.stale_relogin, Toast.LENGTH_LONG).show();
                        SessionStore.clear(activity);
                        activity.startActivity(new Intent(activity, PairActivity.class));
                        activity.finish();
                    } else if (code >= 400) {
                        Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 17: {
                QueueActivity activity = (QueueActivity) target;
                // Old rows are removed before the reply is inspected, so every reply, including an
                // error, replaces the list instead of adding to it.
                activity.list.removeAllViews();
                ApiResult result = (ApiResult) payload;
                JsonArray items = null;
                // Extracts items exactly as kind 14 does, throwing if items is present but not a
                // JSON array.
                JsonObject body = result != null ? result.body : null;
                if (body != null) {
                    JsonElement element = (JsonElement) body.get((Object) "items");
                    if (element != null) {
                        int arrayKt = JsonElements.loadState;
                        if (element instanceof JsonArray) {
                            items = (JsonArray) element;
                        }
                        if (items == null) {
                            JsonElements.throwTypeMismatch(element, "JsonArray");
                            throw null;
                        }
                    }
                }
                // Same status rules as kind 14, but errors relabel refreshButton as retry instead
                // of revealing a separate button; 403 and the empty case leave the button text
                // unchanged.
                if (result == null) {
                    activity.emptyView.setText(activity.getString(R.string.error_generic));
                    activity.refreshButton.setText(activity.getString(R.string.retry));
                } else {
                    int code = result.code;
                    if (code == 403) {
                        activity.emptyView.setText(activity.getString(R.string.error_limit_short));
                    } else if (code != 200) {
                        activity.emptyView.setText(activity.getString(R.string.queue_error));
                        activity.refreshButton.setText(activity.getString(R.string.retry));
                    } else if (items == null || items.isEmpty()) {
                        activity.emptyView.setText(activity.getString(R.string.queue_empty));
                    } else {
                        List<JsonElement> list = items;
                        // The count comes from all entries, including those skipped below; for
                        // example, 5 entries with one missing id show a count of 5 but only 4
                        // rows.
                        activity.emptyView.setText(activity.getResources().getQuantityString(R.plurals.queue_count, list.size(), Integer.valueOf(list.size())));
                        for (JsonElement element2 : list) {
                            JsonObject elementObj = JsonElements.asJsonObject(element2);
                            String id = Api.extractString("id", elementObj);
                            // An entry without an id gets no row, since the id is what the row's
                            // call button is bound to.
                            if (id == null) {
                                continue;
                            } else {
                                String phone = Api.extractString("phone_e164", elementObj);
                                if (phone == null) {
                                    phone = "";
                                }
                                String name = Api.extractString("name", elementObj);
                                View row = activity.getLayoutInflater().inflate(R.layout.item_queue, activity.list, false);
                                TextView numberText = (TextView) row.findViewById(R.id.item_number);
                                // A missing or blank name shows the phone alone; otherwise
                                // queue_row formats the name and phone together.
                                numberText.setText(name == null || StringsKt.isBlank(name) ? phone : activity.getString(R.string.queue_row, name, phone));
                                Button callBtn = (Button) row.findViewById(R.id.item_call);
                                callBtn.setOnClickListener(new ActionClickListener(activity, id, phone, callBtn, 2));
                                activity.list.addView(row);
                            }
                        }
                    }
                }
                return;
            }
            // Shows one toast for the outcome: a network error for null, sent for 200, failed for
            // any other code. The activity then finishes whatever the result.
            case 18: {
                int flags = ReportActivity.FLAGS;
                ApiResult result = (ApiResult) target;
                Activity activity = (ReportActivity) payload;
                if (result == null) {
                    Toast.makeText(activity, R.string.error_network, Toast.LENGTH_LONG).show();
                } else if (result.code == 200) {
                    Toast.makeText(activity, R.string.report_sent, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.report_failed, Toast.LENGTH_SHORT).show();
                }
                activity.finish();
                return;
            }
            // Every kind not matched above lands here and stops the work for the StartStopToken in
            // payload.
            default:
                ((WorkLauncher) target).stopWork((StartStopToken) payload, 3);
                return;
        }
    }
}
