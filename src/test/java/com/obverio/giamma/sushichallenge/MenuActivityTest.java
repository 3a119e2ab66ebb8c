/*
 * Checks where each menu button leads. Challenge and leaderboard start their screens directly.
 * Invite first opens a date picker and, once a day is chosen, starts Sushata2Activity with that
 * day as "myVar". Login starts the login screen, and the answers delivered back to the menu decide
 * whether a user ends up signed in.
 */
package com.obverio.giamma.sushichallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * JUnit builds a new test object for each test, so every test gets its own resumed menu.
     */
    private final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

    /**
     * Returns the intent started by the click, or null if the click started none.
     */
    private Intent tap(int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachButtonLeadsToItsScreen() {
        assertEquals(MainActivity.class.getName(), tap(R.id.b_challenge).getComponent().getClassName());
        assertEquals(Leaderboard.class.getName(), tap(R.id.b_leaderboard).getComponent().getClassName());

        // Invite starts nothing until a date is picked in the dialog.
        assertNull(tap(R.id.b_invite));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the OK click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent invite = shadowOf(menu).getNextStartedActivity();
        assertEquals(Sushata2Activity.class.getName(), invite.getComponent().getClassName());
        assertEquals("24/12/2026", invite.getStringExtra("myVar"));
    }

    @Test
    public void loginSignsTheUserIn() {
        AccessToken.setCurrentAccessToken(null);
        Intent login = tap(R.id.b_login);
        // A cancelled login leaves no user signed in.
        shadowOf(menu).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(AccessToken.getCurrentAccessToken());

        // The same login request answered with OK and a name signs that user in, because the menu
        // passes the result to its CallbackManager.
        shadowOf(menu).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_NAME, "Ann"));
        assertEquals("Ann", AccessToken.getCurrentAccessToken().getUserId());
    }
}
