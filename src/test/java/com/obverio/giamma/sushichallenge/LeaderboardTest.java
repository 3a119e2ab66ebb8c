/*
 * Checks the Leaderboard screen against scores posted through GraphRequest. The tests cover the
 * ranking and text of the list, an empty screen when no user is signed in, and the home and back
 * routes to the menu. The signed-in token and the score store are static and shared by every test.
 * setUp clears both so that no user or score carries over from one test to the next.
 */
package com.obverio.giamma.sushichallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    @Before
    public void setUp() {
        // Start each test signed out and with no stored scores.
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.clearScores();
    }

    /**
     * Signs the given user in and posts a score as that user. After a series of posts, the last
     * poster stays signed in.
     */
    private static void post(String user, int score) {
        Bundle params = new Bundle();
        params.putInt("score", score);
        AccessToken.setCurrentAccessToken(new AccessToken(user));
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/scores", params, HttpMethod.POST, null).executeAndWait();
    }

    private static Leaderboard open() {
        Leaderboard leaderboard = Robolectric.buildActivity(Leaderboard.class).setup().get();
        // Runs the callbacks the screen queued while loading scores, so the adapter is filled
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return leaderboard;
    }

    /**
     * Scores 30, 41 and 12 are ranked 41, 30, 12. Each row reads "rank - name: score".
     */
    @Test
    public void listsEveryPlayerRankedHighestFirst() {
        post("Bob", 30);
        post("Cleo", 41);
        post("Ann", 12);
        ListAdapter list = ((ListView) open().findViewById(R.id.listLead)).getAdapter();
        assertEquals(3, list.getCount());
        assertEquals("1 - Cleo: 41", list.getItem(0));
        assertEquals("2 - Bob: 30", list.getItem(1));
        assertEquals("3 - Ann: 12", list.getItem(2));
    }

    @Test
    public void staysEmptyWithoutALogin() {
        // The score exists, but with no token the screen sets no adapter at all.
        post("Bob", 30);
        AccessToken.setCurrentAccessToken(null);
        assertNull(((ListView) open().findViewById(R.id.listLead)).getAdapter());
    }

    @Test
    public void homeAndBackLeadToTheMenu() {
        Leaderboard leaderboard = open();
        // Each click starts the menu, and a second click starts it again, so home stays usable.
        leaderboard.findViewById(R.id.btn_home).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(leaderboard).getNextStartedActivity().getComponent().getClassName());
        leaderboard.findViewById(R.id.btn_home).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(leaderboard).getNextStartedActivity().getComponent().getClassName());

        // Back also leads to the menu rather than only finishing.
        leaderboard.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(leaderboard).getNextStartedActivity().getComponent().getClassName());
    }
}
