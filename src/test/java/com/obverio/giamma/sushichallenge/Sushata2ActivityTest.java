/*
 * Checks Sushata2Activity, which receives a day in "myVar" the way MenuActivity sends it. The
 * tests set a time on its picker, press next, and read the invite text out of the share chooser.
 * When no app takes plain text, next starts nothing, and the up item leads back to the menu.
 */
package com.obverio.giamma.sushichallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class Sushata2ActivityTest {

    /**
     * Sets the picker's time and presses next. It checks the chooser's title and returns the text
     * of the send intent the chooser wraps.
     */
    private String invite(Sushata2Activity activity, int hour, int minute) {
        TimePicker picker = activity.findViewById(R.id.timePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        activity.findViewById(R.id.b_next).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.condividi), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharesTheDayAndTheTimeThenUpLeadsToTheMenu() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, Sushata2Activity.class).putExtra("myVar", "24/12/2026");
        Sushata2Activity activity = Robolectric.buildActivity(Sushata2Activity.class, start).setup().get();

        // No activity handles ACTION_SEND text/plain yet, so next starts nothing.
        activity.findViewById(R.id.b_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers an app for plain-text sends so the chooser has something to offer.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.sharer", "org.sharer.Share"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        // The minutes are padded to two digits but the hour is not, so 9 and 5 give "9:05".
        // Evening times keep the 24-hour clock, as in 20:45.
        assertEquals("Sushi together on 24/12/2026 at 9:05?", invite(activity, 9, 5));
        assertEquals("Sushi together on 24/12/2026 at 20:45?", invite(activity, 20, 45));

        // The home item, which the action bar sends for up, opens MenuActivity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
