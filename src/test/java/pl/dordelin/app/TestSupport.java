package pl.dordelin.app;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host's part for the tests: starts the stub backend once (the setting points Api at
 * it), initialises Firebase and a synchronous WorkManager, and waits for background work.
 */
final class TestSupport {
    static final String PK = "pk_demo123456";
    static final String PHONE = "+48500100200";

    private TestSupport() {
    }

    static synchronized String backend() throws Exception {
        String url = System.getProperty("dordelin.backend");
        if (url == null) {
            Process process = new ProcessBuilder("java", "stubs/backend/Backend.java", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
            url = line.substring(line.indexOf("http"));
            System.setProperty("dordelin.backend", url);
        }
        return url;
    }

    /** Fresh backend state, Firebase and WorkManager, and empty app preferences. */
    static Context setUp() throws Exception {
        call("POST", "/stub/reset", "{}");
        Context ctx = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "pl.dordelin.app.firebaseinitprovider");
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        prefs().edit().clear().commit();
        return ctx;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dordelin", Context.MODE_PRIVATE);
    }

    /** Pairs through the backend with the seed's pairing key and stores what the app keeps. */
    static String pair(boolean withToken) throws Exception {
        String answer = call("POST", "/v1/app/pair-key", "{\"public_key\":\"" + PK + "\",\"phone\":\"" + PHONE + "\"}");
        SharedPreferences.Editor editor = prefs().edit().putString("pk", PK).putString("cid", "c1").putString("name", "Anna Nowak")
                .putString("phone", PHONE).putString("company", "Acme Sp. z o.o.");
        if (withToken) {
            editor.putString("fcm", "token-1").putBoolean("dev_reg", true);
        }
        editor.commit();
        return answer;
    }

    static String state() throws Exception {
        return call("GET", "/stub/state", null);
    }

    static String ring(String phone) throws Exception {
        String answer = call("POST", "/stub/ring", "{\"phone\":\"" + phone + "\"}");
        return answer.replaceAll(".*\"request_id\":\"([^\"]+)\".*", "$1");
    }

    static String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        try (var in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (background threads post their results). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
