/*
 * Covers start-up: the launcher reaching the splash screen, what the splash stores and schedules
 * before handing over to the first screen, the reminder broadcast, and the privacy policy screen.
 * The splash and the reminder share one value, today's date as dd-MM-yyyy under appopen_str in the
 * isthisappopen preferences. day() builds dates in that same format, so the test can set the value
 * or compare it as a string.
 */
package comm.boysmakeover.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import comm.boysmakeover.photoeditor.AppScreens.Activity_FirstScreen_App;
import comm.boysmakeover.photoeditor.AppScreens.Activity_MySplashScreen;
import comm.boysmakeover.photoeditor.AppScreens.OurPrivacyPolicyActivity;
import comm.boysmakeover.photoeditor.AppUtils.AppOpensUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Formats the local date daysAgo days back; Calendar carries the step across month and year
     * ends.
     */
    private static String day(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());
    }

    /** Job 1: the launcher intent opens the splash, which records today, sets the two-day alarm for the next 10:00 and opens the first screen after 5 s. */
    @Test
    public void launchRecordsDaySetsAlarmAndOpensFirstScreen() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // A zone where the launch falls at 12:00, after today's 10:00
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3_600_000L - now % AlarmManager.INTERVAL_DAY), "noon"));
        try {
            launchAt(now);
        } finally {
            // The default zone is process-wide, so it is restored even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    private void launchAt(long now) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Activity_MySplashScreen.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(Activity_MySplashScreen.class, launcher).setup().get();

        // Mode 0 is MODE_PRIVATE; the stored value must be exactly today's date string.
        assertEquals(day(0), app.getSharedPreferences("isthisappopen", 0).getString("appopen_str", null));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every two days and first fires within a day, at 10 in the shifted
        // zone, so it must be tomorrow's 10:00.
        assertEquals(AlarmManager.INTERVAL_DAY * 2, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() < now + AlarmManager.INTERVAL_DAY);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(10, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(AppOpensUtils.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // After 4900 ms nothing has started; the next 100 ms reaches 5 s, and the first screen
        // opens while the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Activity_FirstScreen_App.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Job 2: the alarm's broadcast posts a reminder that opens the splash only when the app was not opened today. */
    @Test
    public void reminderOnlyWhenNotOpenedToday() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent(app, AppOpensUtils.class);

        // Opened today: the broadcast must post nothing.
        app.getSharedPreferences("isthisappopen", 0).edit().putString("appopen_str", day(0)).commit();
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Opened yesterday: exactly one notification. Because the count is cumulative, this also
        // shows the earlier broadcast added none.
        app.getSharedPreferences("isthisappopen", 0).edit().putString("appopen_str", day(1)).commit();
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Its content intent must lead back to the splash.
        PendingIntent open = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        assertEquals(Activity_MySplashScreen.class.getName(),
                shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    /** Job 15: the privacy policy shows the bundled page and the toolbar's back arrow closes it. */
    @Test
    public void privacyPolicyShowsBundledPageAndBackCloses() {
        Activity activity = Robolectric.buildActivity(OurPrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/apppolicy.html",
                shadowOf((WebView) activity.findViewById(R.id.PrivacyWebView)).getLastLoadedUrl());

        // The toolbar's back arrow is an ImageButton child, so every such child is clicked.
        ViewGroup toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
