package com.zalralin.tv.remote.magnavox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The app's start on this machine, where Robolectric is the Android host: launches the
 * manifest's launcher activity with DataHolder as the application, follows each screen the app
 * opens and prints it (the activity and its visible texts). Discovery searches at the
 * stand-in TV on 127.0.0.1:1900 (the "SsdpAddress" setting), and the first TV listed is chosen.
 * Then each line read names a view id on the screen to tap, such as btnHome; the app runs until
 * the input ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Activity screen;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SsdpAddress", "127.0.0.1:1900").commit();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow();

        RecyclerView tvs = screen.findViewById(R.id.recyclerView);
        View error = screen.findViewById(R.id.error_text);
        while (tvs.getChildCount() == 0 && error.getVisibility() != View.VISIBLE) {
            run(100);
        }
        print();
        if (tvs.getChildCount() == 0) {
            return;
        }
        tvs.getChildAt(0).performClick();
        follow();

        System.out.println("Type a view id to tap it (btnHome, btnVolUp, ...); end the input to stop.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            int id = screen.getResources().getIdentifier(line.trim(), "id", screen.getPackageName());
            View view = id == 0 ? null : screen.findViewById(id);
            if (view == null) {
                System.out.println("No view " + line.trim() + " on this screen.");
                continue;
            }
            view.performClick();
            run(500);
            follow();
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        screen = Robolectric.buildActivity(activity, intent).setup().get();
        run(200);
        print();
    }

    /** Opens the screen the app started last, if it started one. */
    private void follow() throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        }
    }

    private static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print() {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
