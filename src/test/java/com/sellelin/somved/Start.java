package com.sellelin.somved;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric, its host here: the stub server, then the launcher activity
 * from the manifest. Writes target/start.png and prints the texts shown. Given -Demail and
 * -Dpassword, it types them into the sign-in screen, taps Sign in and shows the next screen as
 * target/start-2.png. Run it as README.md says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppRun.start();
        Activity activity = AppRun.launch();
        show(activity, "target/start.png");
        String email = System.getProperty("email");
        if (email != null) {
            ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
            ((EditText) activity.findViewById(R.id.edt_password)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.btn_login).performClick();
            Activity signIn = activity;
            if (AppRun.waitUntil(signIn::isFinishing, 10000)) {
                activity = AppRun.next(signIn);
                AppRun.waitUntil(() -> false, 3000);
            }
            show(activity, "target/start-2.png");
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " shows: " + AppRun.texts(root)
                + " (" + png + ")");
    }
}
