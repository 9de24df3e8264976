package com.evtato;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as Android would, against the stand-in server, and reads what its screens show. */
public final class AppRunner {

    static {
        // ApiFunctions builds its URLs once, from this setting, when it is first loaded.
        if (System.getProperty("server.url") == null) {
            StubServer server = StubServer.start(0);
            // Kept JVM-wide (each Robolectric sandbox loads its own copy of this class) for serverState().
            System.getProperties().put("server.instance", server);
            System.setProperty("server.url", "http://127.0.0.1:" + server.port());
        }
    }

    /** A field of the in-process stand-in server's state that no request reads back (e.g. "feedback", "interests"). */
    public static Object serverState(String field) throws Exception {
        Object server = System.getProperties().get("server.instance");
        java.lang.reflect.Field f = server.getClass().getDeclaredField(field);
        f.setAccessible(true);
        synchronized (server) {
            return f.get(server);
        }
    }

    private AppRunner() {
    }

    public static String serverUrl() {
        return System.getProperty("server.url");
    }

    /** Sends one request to the stand-in server as the app would (POST with a form body when one is given). */
    public static String call(String pathAndQuery, String formBody) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + pathAndQuery).openConnection();
        if (formBody != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.getOutputStream().write(formBody.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** Registers a user on the server and stores it on the device as signed in, as the profile screen does. */
    public static ELUser signedInUser(String name, String socialId) throws Exception {
        String answer = call("/stringapi.aspx?CreateUser=1", "UserName=" + name + "&UserID=&EmailID=" + socialId
                + "@example.org&DOB=&MobileNo=&Gender=Female&ProfilePic=&CoverPic=&SocialLink=&SocialID=" + socialId
                + "&SocialType=Google&Lattitude=-1.0&Longitude=-1.0&Location=&GCMID=");
        ELUser user = new ELUser();
        user.setId(new JSONObject(answer).getString("UserID"));
        user.setName(name);
        user.setEmail(socialId + "@example.org");
        user.setSocialID(socialId);
        user.setSocialType("Google");
        user.setIsLoggedIn(1);
        SQLiteFetcher fetcher = new SQLiteFetcher(RuntimeEnvironment.getApplication());
        fetcher.deleteUserInfo();
        fetcher.InsertUser(user);
        return user;
    }

    /** Starts the activity of the manifest's launcher entry and follows it to the screen it leads to. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.evtato");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return follow(activity);
    }

    /** Opens the activity that the given one started last, if any, and returns the one now in front. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return from;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Runs the main looper while Volley's threads talk to the server, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the AsyncTasks started so far have run and their results have reached the main thread. */
    public static void waitForAsyncTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
    }

    /** The texts of the visible text views under the given view, one a line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
