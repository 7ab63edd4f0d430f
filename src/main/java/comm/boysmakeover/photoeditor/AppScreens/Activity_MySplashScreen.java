/*
 * Startup screen: it stores today's date as dd-MM-yyyy under appopen_str in the isthisappopen
 * preferences, schedules a repeating broadcast to AppOpensUtils, and after a delay opens
 * Activity_FirstScreen_App.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import comm.boysmakeover.photoeditor.AppUtils.AppOpensUtils;
import comm.boysmakeover.photoeditor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Activity_MySplashScreen extends Activity {
    /**
     * Posts the delayed start on the main thread; onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysplashscreen);


        SharedPreferences isthisappopen = getSharedPreferences("isthisappopen", MODE_PRIVATE);
        SharedPreferences.Editor editor = isthisappopen.edit();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format=new SimpleDateFormat("dd-MM-yyyy");
        // commit writes synchronously, so the date is saved before the alarm is scheduled.
        editor.putString("appopen_str", format.format(cal.getTime()));
        editor.commit();


        // Repeating alarm at the next 10:00, every two days
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        // If 10:00 today has passed, move to tomorrow: opened at 14:30 it fires at 10:00 the next
        // day, while opened at 08:00 it fires at 10:00 today.
        if (cal.before(Calendar.getInstance())) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }


        Intent alarmIntent = new Intent(Activity_MySplashScreen.this, AppOpensUtils.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch,
        // so setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Activity_MySplashScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time, then repeats every two days from
        // the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 2, pendingIntent);


        // Opens the first screen after 5000 ms and finishes the splash, so Back does not return to
        // it. Closing the splash sooner cancels it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent i = new Intent(Activity_MySplashScreen.this, Activity_FirstScreen_App.class);
                startActivity(i);
                finish();


            }
        }, 5000);


    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
