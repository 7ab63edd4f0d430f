package comm.boysmakeover.photoeditor.AppUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import comm.boysmakeover.photoeditor.AppScreens.Activity_MySplashScreen;
import comm.boysmakeover.photoeditor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fired by the splash screen's repeating alarm. Posts a reminder notification unless the app was
 * opened today, as recorded by the splash in "isthisappopen".
 */
public class AppOpensUtils extends BroadcastReceiver {

    private static final String CHANNEL_ID = "appopen_channel";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences isthisappopen = context.getSharedPreferences("isthisappopen", 0);
        String appopen_str = isthisappopen.getString("appopen_str", "");

        // Same day-month-year format the splash writes.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String today = format.format(Calendar.getInstance().getTime());
        if (today.equals(appopen_str)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show a notification only through a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Started from outside any activity, so the splash needs a new task.
        Intent splashIntent = new Intent(context, Activity_MySplashScreen.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_done)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Come back and make over your photos!")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
