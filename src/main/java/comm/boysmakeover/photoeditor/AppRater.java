package comm.boysmakeover.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import comm.boysmakeover.photoeditor.AppScreens.Activity_FirstScreen_App;

/**
 * Rate-us prompt. Its counters and times live in SharedPreferences "app_rater", which
 * Activity_ImageShare reads to decide whether to call it again.
 */
public class AppRater {

    /**
     * Counts one launch, records the first and the latest showing times (epoch ms) and shows the
     * rate dialog built from layoutId. "Never" and "Rate now" each add one to their counter; every
     * button closes the dialog, and with from "start" the first screen then opens and activity
     * finishes.
     */
    public static void app_launched(final Activity activity, int layoutId, int neverId, int remindId, int rateId, final String from) {
        final SharedPreferences prefs = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 0) + 1);
        if (prefs.getLong("first_launch_date_time", 0L) == 0L) {
            editor.putLong("first_launch_date_time", System.currentTimeMillis());
        }
        editor.putLong("launch_date_time", System.currentTimeMillis());
        editor.commit();

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);

        View never = dialog.findViewById(neverId);
        View remindme = dialog.findViewById(remindId);
        View rate_now = dialog.findViewById(rateId);

        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("never_count", prefs.getInt("never_count", 0) + 1);
                editor.commit();
                dialog.dismiss();
                openFirstScreen(activity, from);
            }
        });

        remindme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openFirstScreen(activity, from);
            }
        });

        rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("rate_count", prefs.getInt("rate_count", 0) + 1);
                editor.commit();
                dialog.dismiss();
                openFirstScreen(activity, from);
                // Started last, so the store page sits on top of the first screen.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        });

        dialog.show();
    }

    /**
     * With from "start" (any case) opens the first screen and finishes activity; otherwise does
     * nothing.
     */
    private static void openFirstScreen(Activity activity, String from) {
        if (from.equalsIgnoreCase("start")) {
            activity.startActivity(new Intent(activity, Activity_FirstScreen_App.class));
            activity.finish();
        }
    }
}
