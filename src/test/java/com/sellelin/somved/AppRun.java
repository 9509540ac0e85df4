package com.sellelin.somved;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * The host's part, as Android does it: a fresh stub server, Picasso's provider, activities started
 * from the intents the app sends, and the main looper run until the answers are in.
 */
public class AppRun {

    public static void start() throws Exception {
        StubServer.restart();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.sellelin.somved.com.squareup.picasso");
    }

    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sellelin.somved");
        return open(launcher);
    }

    /** Signs in through the launcher screen and opens the catalogue that it starts. */
    public static <T extends Activity> T signInAs(String email) {
        Activity main = launch();
        ((EditText) main.findViewById(R.id.edt_email)).setText(email);
        ((EditText) main.findViewById(R.id.edt_password)).setText(StubServer.PASSWORD);
        main.findViewById(R.id.btn_login).performClick();
        waitFor(main::isFinishing);
        return next(main);
    }

    /** Taps the row at the position of a RecyclerView. */
    public static void tapRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            waitUntil(() -> false, 300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the next activity that the given one started. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("No activity was started by " + from);
        }
        return open(intent);
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        if (!waitUntil(condition, 10000)) {
            throw new AssertionError("Timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
