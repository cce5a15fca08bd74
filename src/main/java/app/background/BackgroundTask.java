/*
 * Runs one of several small jobs chosen by kind: cancelling unfinished WorkManager work under a
 * unique name, initialising EmojiCompat, handing an intent to a messaging service, starting work
 * on the WorkManager processor, showing a status line, or applying a pairing API response to the
 * pairing screen. The three object fields are untyped slots that each kind casts to its own types,
 * so the constructor arguments must match the kind or run fails with ClassCastException. The
 * pairing branch turns HTTP status codes into status text or a consultant choice dialog.
 */
package app.background;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;

import app.listeners.Api;
import app.listeners.ApiResult;
import app.listeners.DeviceChoiceListener;
import app.listeners.LoginConsultant;
import app.listeners.MainMenuClickListener;
import app.listeners.StatusCancelListener;

import pl.dordelin.app.MainActivity;
import pl.dordelin.app.PairActivity;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import dialog.DialogParams;

import app.task.DialogBuilderHolder;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

// One runnable for several unrelated tasks; kind picks which one runs.
public final class BackgroundTask implements Runnable {
   /**
    * Selects the branch in run; 0, 1, 2, 4 and 5 have their own cases and every other value takes
    * the pairing-response branch.
    */
   public final int kind;
   public final Object target;
   public final Object activity;
   public final Object argument;

   /**
    * Fixes kind 5, where value is the text formatted into the status message.
    */
   public BackgroundTask(TextView statusView, MainActivity mainActivity, String value) {
      this.kind = 5;
      this.target = statusView;
      this.activity = mainActivity;
      this.argument = value;
   }

   /**
    * Parameters come in the order target, argument, activity, kind rather than field order, so
    * callers must pass the activity slot third.
    */
   public BackgroundTask(Object target, Object argument, Object activity, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0: {
         // Cancels every unfinished work item enqueued under the given unique name.
         WorkSpecDao workSpecDao = ((WorkDatabase)target).workSpecDao();
         // getClass is called only as a null check, throwing NullPointerException if the DAO is
         // null.
         workSpecDao.getClass();
         String query = "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)";
         WorkDatabase database = (WorkDatabase)target;
         // Room check that this blocking query is not issued inside a suspending transaction.
         database.assertNotSuspendingTransaction();
         Cursor cursor = database.query(query, new Object[]{(String)argument});
         ArrayList<String> ids;
         // The ids are copied out and the cursor closed in finally before any cancellation, so the
         // cursor is released even if reading a row throws.
         try {
            ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               ids.add(cursor.getString(0));
            }
         } finally {
            cursor.close();
         }

         for (String id : ids) {
            ((WorkManager)activity).cancelWorkById(UUID.fromString(id));
         }
         return;
      }
      case 1: {
         Context loader = (Context)target;
         EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback)argument;
         ThreadPoolExecutor executor = (ThreadPoolExecutor)activity;
         loader.getClass();
         try {
            FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(loader);
            // A null config means no font provider was found; the exception thrown here is caught
            // just below, so it reaches the callback like any other failure.
            if (config == null) {
               throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }

            // Fonts load on the given executor.
            config.setLoadingExecutor(executor);
            EmojiCompat.init(config);
         } catch (Throwable error) {
            // On failure the callback is told and the executor shut down; on success the executor
            // is left running for the font loading.
            callback.onFailed(error);
            executor.shutdown();
         }
         return;
      }
      case 2: {
         Intent intent = (Intent)argument;
         TaskCompletionSource completion = (TaskCompletionSource)activity;
         EnhancedIntentService service = (EnhancedIntentService)target;
         service.getClass();
         try {
            service.handleIntent(intent);
         } finally {
            // setResult sits in finally so the completion task finishes even when handleIntent
            // throws; that exception still propagates out of run.
            completion.setResult(null);
         }
         return;
      }
      case 4:
         ((WorkManagerImpl)target).getProcessor().startWork((StartStopToken)argument, (WorkerParameters.RuntimeExtras)activity);
         return;
      case 5: {
         MainActivity mainActivity = (MainActivity)activity;
         // Formats the string resource with argument as its single parameter.
         String text = mainActivity.getString(2131755175, new Object[]{(String)argument});
         TextView statusView = (TextView)target;
         statusView.setText(text);
         // 0 is View.VISIBLE, so the status line appears even if it was hidden before.
         statusView.setVisibility(0);
         statusView.setOnClickListener(new MainMenuClickListener(mainActivity, 1));
         return;
      }
      default: {
         ((MaterialButton)target).setEnabled(true);
         ApiResult result = (ApiResult)argument;
         // Extracted before the null check, so extractString receives null when there is no
         // result.
         String token = Api.extractString("token", result != null ? result.body : null);
         PairActivity pairActivity = (PairActivity)activity;
         // A null result means no response at all and gets its own message, separate from any HTTP
         // status code.
         if (result == null) {
            // statusView is a late-initialised property; if it was never set this throws
            // UninitializedPropertyAccessException instead of setting text.
            TextView status = pairActivity.statusView;
            if (status == null) {
               Intrinsics.throwUninitializedPropertyAccessException("status");
               throw null;
            }

            status.setText(pairActivity.getString(2131755092));
         } else {
            int code = result.code;
            // Success needs both code 200 and a token; a 200 without a token falls to the final
            // else and shows the generic message containing 200.
            if (code == 200 && token != null) {
               // Keeps the token as requestId and the company name for later steps and for the
               // dialog title.
               pairActivity.requestId = token;
               JsonObject body = result.body;
               pairActivity.company = Api.extractString("company", body);
               TextView status = pairActivity.statusView;
               if (status == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("status");
                  throw null;
               }

               // Clears any earlier error text before the results are shown.
               status.setText("");
               List consultants;
               if (body != null) {
                  JsonArray consultantArray = (JsonArray)body.get("consultants");
                  if (consultantArray != null) {
                     Object decoded;
                     // Decoding failures are caught, wrapped as a Failure and then mapped to null,
                     // so malformed entries end up as an empty consultant list rather than an
                     // exception.
                     try {
                        jsonsupport.ConfiguredJsonCodec json = Api.JSON;
                        json.getClass();
                        decoded = (List)json.decode(BuiltinSerializersKt.ListSerializer(LoginConsultant.Companion.serializer()), consultantArray);
                     } catch (Throwable error) {
                        decoded = ResultKt.createFailure(error);
                     }

                     consultants = (List)(!(decoded instanceof Failure) ? decoded : null);
                     if (consultants == null) {
                        consultants = CollectionsKt.emptyList();
                     }
                  } else {
                     consultants = CollectionsKt.emptyList();
                  }
               } else {
                  consultants = CollectionsKt.emptyList();
               }

               // With no consultants the activity handles the case itself and no dialog is shown.
               if (consultants.isEmpty()) {
                  pairActivity.onNoConsultants();
               } else {
                  ArrayList rows = new ArrayList<>(consultants.size());
                  Iterator iterator = consultants.iterator();
                  while (iterator.hasNext()) {
                     LoginConsultant consultant = (LoginConsultant)iterator.next();
                     rows.add(pairActivity.getString(2131755142, new Object[]{consultant.name, consultant.phone}));
                  }

                  // One extra choice is appended after the consultant rows, so with 2 consultants
                  // the dialog shows 3 items and rows 0 and 1 keep the order of the consultants
                  // list.
                  List choices = CollectionsKt.plus(rows, pairActivity.getString(2131755134));
                  DialogBuilderHolder dialogBuilder = new DialogBuilderHolder(pairActivity);
                  String company = pairActivity.company;
                  // A missing company shows as an empty string in the title.
                  String title = pairActivity.getString(2131755143, new Object[]{company != null ? company : ""});
                  DialogParams params = (DialogParams)dialogBuilder.builder;
                  params.title = title;
                  CharSequence[] items = (CharSequence[])choices.toArray(new String[0]);
                  // The choice listener receives the same consultants list the rows were built
                  // from.
                  DeviceChoiceListener choiceListener = new DeviceChoiceListener(consultants, pairActivity);
                  params.items = items;
                  params.onClickListener = choiceListener;
                  params.onCancelListener = new StatusCancelListener(pairActivity);
                  dialogBuilder.create().show();
               }
            } else if (code == 401) {
               TextView status = pairActivity.statusView;
               if (status == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("status");
                  throw null;
               }

               status.setText(pairActivity.getString(2131755139));
            } else if (code == 403) {
               TextView status = pairActivity.statusView;
               if (status == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("status");
                  throw null;
               }

               status.setText(pairActivity.getString(2131755147));
            } else if (code == 429) {
               TextView status = pairActivity.statusView;
               if (status == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("status");
                  throw null;
               }

               status.setText(pairActivity.getString(2131755144));
            } else {
               TextView status = pairActivity.statusView;
               if (status == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("status");
                  throw null;
               }

               // Any other code, such as 500, is inserted into a generic message as its decimal
               // string.
               status.setText(pairActivity.getString(2131755269, new Object[]{String.valueOf(code)}));
            }
         }
         return;
      }
      }
   }
}
