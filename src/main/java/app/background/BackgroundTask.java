package app.background;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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

import t0.B_2;

import u0.D_2;

// One runnable for several unrelated tasks; kind picks which one runs.
public final class BackgroundTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object activity;
   public final Object argument;

   /**
    * Shortcut for kind 5: shows value inside a formatted message in statusView and makes the view
    * clickable.
    */
   public BackgroundTask(TextView statusView, MainActivity mainActivity, String value) {
      this.kind = 5;
      this.target = statusView;
      this.activity = mainActivity;
      this.argument = value;
   }

   /**
    * Which types target, argument and activity must have depends on kind; a mismatch fails with
    * ClassCastException inside run.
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
         C0.q_2 workSpecDao = ((WorkDatabase)target).u();
         workSpecDao.getClass();
         h0.p_2 query = h0.p_2.a(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
         // Binds the work name to the single placeholder, which has index 1.
         query.m(1, (String)argument);
         WorkDatabase database = workSpecDao.a_3;
         database.b();
         Cursor cursor = database.m(query, null);
         ArrayList<String> ids;
         try {
            ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               ids.add(cursor.getString(0));
            }
         } finally {
            cursor.close();
            query.b();
         }

         for (String id : ids) {
            WorkCanceller.cancel((u0.r_2)activity, id);
         }
         return;
      }
      case 1: {
         J0.k_2 loader = (J0.k_2)target;
         C0.f callback = (C0.f)argument;
         ThreadPoolExecutor executor = (ThreadPoolExecutor)activity;
         loader.getClass();
         try {
            androidx.emoji2.text.g config = B_2.n(loader.a);
            if (config == null) {
               throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }

            androidx.emoji2.text.q_2 metadataLoader = (androidx.emoji2.text.q_2)config.b;
            // The executor is assigned under the lock on metadataLoader.d.
            synchronized(metadataLoader.d) {
               metadataLoader.f = executor;
            }

            ((androidx.emoji2.text.j_2)config.b).a(new androidx.emoji2.text.l_2(callback, executor));
         } catch (Throwable error) {
            callback.d0(error);
            executor.shutdown();
         }
         return;
      }
      case 2: {
         Intent intent = (Intent)argument;
         q1.i_2 completion = (q1.i_2)activity;
         com.google.firebase.messaging.g service = (com.google.firebase.messaging.g)target;
         service.getClass();
         try {
            service.handleIntent(intent);
         } finally {
            // Completion is reported with null even when handleIntent throws.
            completion.a(null);
         }
         return;
      }
      case 3: {
         u0.d_2 processor = (u0.d_2)target;
         Future future = (S1.a_2)argument;
         D_2 token = (D_2)activity;
         processor.getClass();
         // Stays true if the future is interrupted or fails.
         boolean reschedule = true;
         try {
            reschedule = (Boolean)future.get();
         } catch (InterruptedException | ExecutionException ignored) {
         }

         synchronized(processor.k) {
            C0.j_2 workId = T1.b_2.o(token.a_3);
            String workSpecId = workId.a;
            // Acts only when processor.c still returns this exact token for the id.
            if (processor.c(workSpecId) == token) {
               processor.b(workSpecId);
            }

            t0.t_2.e().a(u0.d_2.l, u0.d_2.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
            // Listeners run while processor.k is still held.
            for (u0.b_2 listener : (ArrayList<u0.b_2>)processor.j) {
               listener.e(workId, reschedule);
            }
         }
         return;
      }
      case 4:
         ((u0.d_2)((C0.e_2)target).i).g((u0.i_2)argument, (t0.h_2)activity);
         return;
      case 5: {
         MainActivity mainActivity = (MainActivity)activity;
         String text = mainActivity.getString(2131755175, new Object[]{(String)argument});
         TextView statusView = (TextView)target;
         statusView.setText(text);
         statusView.setVisibility(0);
         statusView.setOnClickListener(new MainMenuClickListener(mainActivity, 1));
         return;
      }
      default: {
         ((MaterialButton)target).setEnabled(true);
         ApiResult result = (ApiResult)argument;
         String token = Api.extractString("token", result != null ? result.body : null);
         PairActivity pairActivity = (PairActivity)activity;
         if (result == null) {
            TextView status = pairActivity.status;
            if (status == null) {
               G2.h_2.i("status");
               throw null;
            }

            status.setText(pairActivity.getString(2131755092));
         } else {
            int code = result.code;
            // A 200 without a token is shown like any other unexpected code.
            if (code == 200 && token != null) {
               pairActivity.pairingToken = token;
               JsonObject body = result.body;
               pairActivity.company = Api.extractString("company", body);
               TextView status = pairActivity.status;
               if (status == null) {
                  G2.h_2.i("status");
                  throw null;
               }

               status.setText("");
               List consultants;
               if (body != null) {
                  JsonArray consultantArray = (JsonArray)body.get("consultants");
                  if (consultantArray != null) {
                     Object decoded;
                     try {
                        c3.c_2 json = Api.JSON;
                        json.getClass();
                        decoded = (List)json.a(new b3.c_2(LoginConsultant.Companion.serializer()), consultantArray);
                     } catch (Throwable error) {
                        decoded = s2.a_2.b(error);
                     }

                     // A decode failure falls back to the same value as a missing body or a
                     // missing consultants array.
                     consultants = (List)(!(decoded instanceof s2.i_2) ? decoded : null);
                     if (consultants == null) {
                        consultants = t2.q_2.h;
                     }
                  } else {
                     consultants = t2.q_2.h;
                  }
               } else {
                  consultants = t2.q_2.h;
               }

               if (consultants.isEmpty()) {
                  pairActivity.onNoConsultants();
               } else {
                  ArrayList rows = new ArrayList<>(t2.k_2.U(consultants, 10));
                  Iterator iterator = consultants.iterator();
                  while (iterator.hasNext()) {
                     LoginConsultant consultant = (LoginConsultant)iterator.next();
                     rows.add(pairActivity.getString(2131755142, new Object[]{consultant.name, consultant.phone}));
                  }

                  ArrayList choices = t2.i_2.b0(rows, pairActivity.getString(2131755134));
                  D1.b_2 dialogBuilder = new D1.b_2(pairActivity);
                  String company = pairActivity.company;
                  // A null company puts an empty string in the title.
                  String title = pairActivity.getString(2131755143, new Object[]{company != null ? company : ""});
                  e.b_2 params = (e.b_2)dialogBuilder.i;
                  params.d = title;
                  CharSequence[] items = (CharSequence[])choices.toArray(new String[0]);
                  // Rows are built in the iteration order of consultants, and the listener
                  // receives that same list.
                  DeviceChoiceListener choiceListener = new DeviceChoiceListener(consultants, pairActivity);
                  params.m = items;
                  params.o = choiceListener;
                  params.k = new StatusCancelListener(pairActivity);
                  dialogBuilder.a().show();
               }
            } else if (code == 401) {
               TextView status = pairActivity.status;
               if (status == null) {
                  G2.h_2.i("status");
                  throw null;
               }

               status.setText(pairActivity.getString(2131755139));
            } else if (code == 403) {
               TextView status = pairActivity.status;
               if (status == null) {
                  G2.h_2.i("status");
                  throw null;
               }

               status.setText(pairActivity.getString(2131755147));
            } else if (code == 429) {
               TextView status = pairActivity.status;
               if (status == null) {
                  G2.h_2.i("status");
                  throw null;
               }

               status.setText(pairActivity.getString(2131755144));
            } else {
               TextView status = pairActivity.status;
               if (status == null) {
                  G2.h_2.i("status");
                  throw null;
               }

               // Other codes, including a 200 without a token, show the numeric code in the
               // message.
               status.setText(pairActivity.getString(2131755269, new Object[]{String.valueOf(code)}));
            }
         }
         return;
      }
      }
   }
}
