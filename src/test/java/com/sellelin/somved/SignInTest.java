/*
 * Runs the sign-in screen under Robolectric against the stub server, which is restarted before
 * each test. One test signs in with the right password and checks the stored user fields, the
 * Bearer token prefix and the start of HomeActivity. The other uses a wrong password and checks
 * that the server's message is toasted and nothing is stored or started.
 */
package com.sellelin.somved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.sellelin.somved.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The restart keeps stub state from one test out of the next.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    /**
     * The click only enqueues the login call, so callers must wait for its outcome.
     */
    private static Activity signIn(Activity main, String email, String password) {
        ((EditText) main.findViewById(R.id.edt_email)).setText(email);
        ((EditText) main.findViewById(R.id.edt_password)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
        return main;
    }

    @Test
    public void goodPasswordStoresTheUserAndOpensTheCatalogue() {
        Activity main = signIn(AppRun.launch(), "manager@somved.example", "secret123");
        // Waiting on isFinishing is enough, because preferences are written before finish on the
        // success path.
        AppRun.waitFor(main::isFinishing);

        // Mode 0 is MODE_PRIVATE, the same file the screen writes.
        SharedPreferences pref = main.getSharedPreferences("MyPref", 0);
        assertEquals("Meera Iyer", pref.getString("name", null));
        assertEquals("Manager", pref.getString("role", null));
        assertEquals("5", pref.getString("role_id", null));
        assertEquals("u5.png", pref.getString("profile_image", null));
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only the prefix is checked, since the token value comes from the stub.
        assertTrue(pref.getString("key", "").startsWith("Bearer "));
    }

    @Test
    public void wrongPasswordShowsTheRefusal() {
        Activity main = signIn(AppRun.launch(), "manager@somved.example", "wrong");
        // Any toast ends the wait, and the next line checks that it is the server's message.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        // A null token shows the error branch wrote nothing.
        assertNull(main.getSharedPreferences("MyPref", 0).getString("key", null));
        // Returns null when no activity was started, so the screen stayed put.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
