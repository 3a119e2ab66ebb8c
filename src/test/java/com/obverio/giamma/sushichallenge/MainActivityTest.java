/*
 * Drives MainActivity under Robolectric and checks what the screen does. It taps the piece buttons
 * and checks counters, total, calories, title and click sound. It then covers the subtract and
 * mute toggles, sharing, and saving a session across launches. Last come the exit dialog's paths:
 * to the menu, or through login and score posting to the leaderboard. setUp clears the static
 * login and score store and then launches a fresh activity. Each helper works on the activity
 * field, which launch replaces, so taps always reach the newest instance.
 */
package com.obverio.giamma.sushichallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * Kept so tests can pause, stop, restart and destroy the activity themselves.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device knows the click sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The token and scores are static, so a user left over from another test would change the
        // exit paths.
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.clearScores();
        launch();
    }

    private void launch() {
        // setup creates, starts and resumes the activity. A saved session makes the restore dialog
        // appear at this point.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the latest AlertDialog. It then idles the main looper so that toasts,
     * login results and started screens caused by the click are in place before asserting.
     */
    private void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes one intent off the queue. Null means nothing was started since the last
     * call.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Two nigiri and one soup give a total of 3 and 174 kcal. The click sound plays at volume 10.
     */
    @Test
    public void tapsCountPiecesCaloriesAndTitleWithASound() {
        tap(R.id.ib_nigiri, 2);
        tap(R.id.ib_zuppa, 1);
        assertEquals("Nigiri: 2", text(R.id.txt_nigiri));
        assertEquals("Soup: 1", text(R.id.txt_zuppa));
        assertEquals("3", text(R.id.txt_tot));
        assertEquals(" 174 kcal", text(R.id.txt_cal));
        assertEquals(app.getString(R.string.title1), text(R.id.txt_title));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
        assertEquals(10f, shadowOf(activity.mp).getLeftVolume(), 0f);

        // One more piece of each of the six remaining kinds brings the calories to 461.
        tap(R.id.ib_sashimi, 1);
        tap(R.id.ib_hosso, 1);
        tap(R.id.ib_uramaki, 1);
        tap(R.id.ib_altro, 1);
        tap(R.id.ib_gunkan, 1);
        tap(R.id.ib_anti, 1);
        assertEquals(" 461 kcal", text(R.id.txt_cal));
    }

    /**
     * From 1 to 69 the title is bands[tot / 5], so 12 gives bands[2], which is title3, and 69
     * gives title14. From 70 to 79 it is title15, and 80 gives title16.
     */
    @Test
    public void titleFollowsTheBandOfTheTotal() {
        int[] bands = {R.string.title1, R.string.title2, R.string.title3, R.string.title4, R.string.title5,
                R.string.title6, R.string.title7, R.string.title8, R.string.title9, R.string.title10,
                R.string.title11, R.string.title12, R.string.title13, R.string.title14};
        for (int tot = 1; tot <= 80; tot++) {
            tap(R.id.ib_altro, 1);
            int band = tot >= 80 ? R.string.title16 : tot >= 70 ? R.string.title15 : bands[tot / 5];
            assertEquals("total " + tot, app.getString(band), text(R.id.txt_title));
        }
    }

    /**
     * b_less switches to subtract mode, and its label and icon then show "more". A tap takes one
     * piece off. At zero, a further tap keeps 0, and the title is empty. A second b_less returns
     * to adding.
     */
    @Test
    public void subtractModeTakesOneOffAndStopsAtZero() {
        tap(R.id.ib_uramaki, 1);
        tap(R.id.b_less, 1);
        assertEquals(app.getString(R.string.more), text(R.id.txt_add_less));
        assertEquals(R.drawable.more, shadowOf(activity.findViewById(R.id.b_less).getBackground()).getCreatedFromResId());

        tap(R.id.ib_uramaki, 1);
        assertEquals("Uramaki: 0", text(R.id.txt_uramaki));
        assertEquals("0", text(R.id.txt_tot));
        assertEquals("", text(R.id.txt_title));
        tap(R.id.ib_uramaki, 1);
        assertEquals("Uramaki: 0", text(R.id.txt_uramaki));
        assertEquals("0", text(R.id.txt_tot));

        tap(R.id.b_less, 1);
        assertEquals(app.getString(R.string.less), text(R.id.txt_add_less));
        tap(R.id.ib_uramaki, 1);
        assertEquals("1", text(R.id.txt_tot));
    }

    /**
     * Muting swaps the icon and sets both volumes to 0 on the next click. Unmuting brings them
     * back to 10.
     */
    @Test
    public void muteSwitchesTheIconAndSilencesTheClick() {
        tap(R.id.b_mute, 1);
        assertEquals(R.drawable.b_sound_off, shadowOf(activity.findViewById(R.id.b_mute).getBackground()).getCreatedFromResId());
        tap(R.id.ib_gunkan, 1);
        assertEquals(0f, shadowOf(activity.mp).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(activity.mp).getRightVolume(), 0f);

        tap(R.id.b_mute, 1);
        assertEquals(R.drawable.b_sound_on, shadowOf(activity.findViewById(R.id.b_mute).getBackground()).getCreatedFromResId());
        tap(R.id.ib_gunkan, 1);
        assertEquals(10f, shadowOf(activity.mp).getLeftVolume(), 0f);
    }

    /**
     * With no app taking ACTION_SEND text/plain, nothing is started. Once one is registered, a
     * chooser titled condividi2 wraps a send intent whose text ends with the package id.
     */
    @Test
    public void shareOpensAChooserOnlyWhenAnAppTakesText() {
        tap(R.id.b_share, 1);
        assertNull(nextStarted());

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.sharer", "org.sharer.Share"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        tap(R.id.b_share, 1);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.condividi2), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.obverio.giamma.sushichallenge"));
    }

    /**
     * Stopping saves the session, and restarting the same instance keeps the counts. After
     * destroy, a new launch asks recupera. "Yes" restores nigiri 2 and hosomaki 1, while "no"
     * starts from zero, so one tap gives 1.
     */
    @Test
    public void leavingSavesTheSessionAndTheNextLaunchOffersItBack() {
        tap(R.id.ib_nigiri, 2);
        tap(R.id.ib_hosso, 1);
        controller.pause().stop();
        controller.restart().start().resume();
        assertEquals("Nigiri: 2", text(R.id.txt_nigiri));
        assertEquals("3", text(R.id.txt_tot));
        controller.pause().stop().destroy();

        launch();
        assertEquals(app.getString(R.string.recupera), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Nigiri: 2", text(R.id.txt_nigiri));
        assertEquals("Hosomaki: 1", text(R.id.txt_hosso));
        assertEquals("3", text(R.id.txt_tot));
        controller.pause().stop().destroy();

        launch();
        answer(DialogInterface.BUTTON_NEGATIVE);
        tap(R.id.ib_nigiri, 1);
        assertEquals("Nigiri: 1", text(R.id.txt_nigiri));
        assertEquals("1", text(R.id.txt_tot));
    }

    /**
     * "No" on the exit dialog stores the session flag "sessione" and each kind's count, here anti
     * 2, then opens the menu.
     */
    @Test
    public void exitWithoutPostingSavesAndGoesToTheMenu() {
        tap(R.id.ib_anti, 2);
        tap(R.id.b_exit, 1);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("sessione", false));
        assertEquals(2, prefs.getInt("anti", 0));
    }

    /**
     * With a network but no user, the exit toasts no_fb. With no active network as well, the
     * latest toast is no_int, and no screen is started.
     */
    @Test
    public void exitPostingNeedsANetworkAndALogin() {
        tap(R.id.b_exit, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.no_fb), ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(R.id.b_exit, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.no_int), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /**
     * Signs Ann in with an existing best score, as if she had played before.
     */
    private void signInWithBest(int best) {
        AccessToken.setCurrentAccessToken(new AccessToken("Ann"));
        Bundle score = new Bundle();
        score.putInt("score", best);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/scores", score, HttpMethod.POST, null).executeAndWait();
    }

    /**
     * Reads the first entry of the data array. Only Ann posts in these tests, so that entry is
     * hers.
     */
    private int storedScore() throws Exception {
        return new GraphRequest(AccessToken.getCurrentAccessToken(), "me/scores", null, HttpMethod.GET, null)
                .executeAndWait().getJSONObject().getJSONArray("data").getJSONObject(0).getInt("score");
    }

    /** Exits with "yes" and answers the publish permission on the login screen. */
    private Intent exitPosting(int loginResult, String user) {
        tap(R.id.b_exit, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The login is started for a result and also shows up in the plain queue.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Taking the login off the plain queue leaves the next call free to show what follows the
        // login.
        assertEquals(login, nextStarted());
        // Delivers the login screen's answer, with the user name, to the activity.
        shadowOf(activity).receiveResult(login, loginResult, new Intent().putExtra(LoginManager.EXTRA_USER_NAME, user));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen opened after posting, or null if none was opened.
        return nextStarted();
    }

    /**
     * A total of 4 beats the stored 3, so it is published with the ok_pub toast and the
     * leaderboard opens. After pause the preferences are empty: a posted session is not offered
     * back.
     */
    @Test
    public void exitPostingABetterTotalPublishesItAndOpensTheLeaderboard() throws Exception {
        signInWithBest(3);
        tap(R.id.ib_sashimi, 4);
        Intent next = exitPosting(android.app.Activity.RESULT_OK, "Ann");
        assertEquals(Leaderboard.class.getName(), next.getComponent().getClassName());
        assertEquals(4, storedScore());
        assertEquals(app.getString(R.string.ok_pub), ShadowToast.getTextOfLatestToast());
        controller.pause();
        assertTrue(app.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /**
     * A total of 4 does not beat the stored 9, so 9 stays, and the leaderboard still opens.
     */
    @Test
    public void exitPostingAWorseTotalKeepsTheBest() throws Exception {
        signInWithBest(9);
        tap(R.id.ib_sashimi, 4);
        Intent next = exitPosting(android.app.Activity.RESULT_OK, "Ann");
        assertEquals(Leaderboard.class.getName(), next.getComponent().getClassName());
        assertEquals(9, storedScore());
    }

    /**
     * A cancelled login starts nothing, toasts pub_denied and leaves the stored 0 unchanged.
     */
    @Test
    public void exitPostingWithTheRefusedPermissionSaysSo() throws Exception {
        signInWithBest(0);
        tap(R.id.ib_sashimi, 1);
        assertNull(exitPosting(android.app.Activity.RESULT_CANCELED, null));
        assertEquals(app.getString(R.string.pub_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedScore());
    }
}
