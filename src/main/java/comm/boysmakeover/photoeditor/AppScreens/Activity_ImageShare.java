/*
 * Shows a saved image given by the "imgPath" extra and offers share and delete actions, with a
 * banner and an interstitial ad around them. onCreate starts both ads, binds the toolbar and
 * views, sets up the ImageLoader singleton and displays the file. The share action hands the file
 * to a chooser through a FileProvider content URI. The delete action asks for confirmation,
 * removes the file and then navigates by the "from" extra. Back reads the "app_rater" preferences
 * and either opens the AppRater prompt, goes to Activity_MyCreativity, or covers the screen with a
 * blank dialog for two seconds and then shows the interstitial. Utils.fromMycreation switches
 * between those last two paths.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import comm.boysmakeover.photoeditor.AppRater;
import comm.boysmakeover.photoeditor.R;
import comm.boysmakeover.photoeditor.Utils;

import java.io.File;

public class Activity_ImageShare extends AppCompatActivity {

    ImageView userphoto_view;
    LinearLayout linear_share_photo;
    LinearLayout linear_delete_photo;
    ImageLoader imageLoader;
    String userphoto_path;
    /**
     * Full-screen blank dialog created by onBackPressed; showAdsAfterTime dismisses it, so it must
     * be assigned before that call.
     */
    Dialog dialogTransparent;

    SharedPreferences shared_preferences;
    SharedPreferences.Editor shared_preferences_editor;
    /**
     * Written to "rateuspreferences" by the rate dialog. Both start at 0 in each activity instance
     * and are not read back from the preferences here.
     */
    int rateus_count;
    int never_count;

    /**
     * Caller tag from the "from" extra: "adpt" sends later navigation to Activity_MyCreativity,
     * and null sends it to Activity_FirstScreen_App.
     */
    String stringfromvalue = null;

    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Created with the activity on the main thread, so its runnables run on the UI thread;
     * onDestroy clears it so a pending ad runnable cannot fire after destruction.
     */
    private Handler adsHandler = new Handler();

    //banner ads
    void loadFacebookbannerads(){

        // Instantiate an AdView view
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        // The banner view is added to the layout's container before loadAd, so it shows as soon as
        // an ad arrives.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    //interstitial ads
    void loadFacebookInterstitial(){
        // Each call builds a new interstitial with a new listener and starts loading it. The
        // listener calls this method again after a dismissal, so there is normally one loading or
        // ready ad at a time.
        interstitialAd = new InterstitialAd(this, getString(R.string.full_fb));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A fresh interstitial replaces the dismissed one after each dismissal, so the
                // next showFacebookInterstitial call has one ready.
                interstitialAd.destroy();
                loadFacebookInterstitial();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback


            }

        };
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();

    }

    //interstitial show ads
    void showFacebookInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {

            return;
        }
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        // Show the ad
        interstitialAd.show();
    }

    //showing after 2 sec
    void showAdsAfterTime(){
        // dialogTransparent must already be shown and non-null. After 2000 ms it is dismissed, and
        // then the ad is shown if it is ready; onDestroy cancels both.
        adsHandler.postDelayed(new Runnable() {
            public void run() {
                // The dismissal comes first, so the blank dialog is gone whether or not an ad is
                // shown.
                dialogTransparent.dismiss();
                showFacebookInterstitial();
            }
        }, 2000);
    }

    //destroy ads
    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, including the delayed ad runnable.
        adsHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshare);

        //loading banner and interstitial ads
        loadFacebookbannerads();
        loadFacebookInterstitial();

        // A builder with no checks enabled, so installing it replaces any VM policy set earlier in
        // the process with one that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Runs before the other lookups so the toolbar becomes the support action bar first.
        findById();
        userphoto_view = (ImageView) findViewById(R.id.saved_userimage);
        linear_delete_photo = (LinearLayout) findViewById(R.id.linear_delete);
        linear_share_photo = (LinearLayout) findViewById(R.id.linear_share);

        shared_preferences = getSharedPreferences("rateuspreferences", Context.MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused by each rate-dialog button.
        shared_preferences_editor = shared_preferences.edit();

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
        // the cost of alpha. Images fade in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration configuration = config.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);

        Bundle extras = getIntent().getExtras();
        // "imgPath" must be present because the file, share and delete steps all use it. "from"
        // may be absent, which leaves stringfromvalue null.
        userphoto_path = extras.getString("imgPath");
        stringfromvalue = extras.getString("from");

        File file = new File(userphoto_path);
        String userphoto_uri = Uri.fromFile(file).toString();
        userphoto_uri = Uri.decode(userphoto_uri);
        ImageLoader.getInstance().displayImage(userphoto_uri, userphoto_view);

        linear_share_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                // The share intent is built 100 ms after the click rather than in the click
                // itself.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        Intent sharePictureIntent = new Intent(Intent.ACTION_SEND);
                        sharePictureIntent.setType("image/*");

                        File fileWithinStorage = new File(userphoto_path);

                        // The authority must match a FileProvider declared for this app, and the
                        // file must lie inside one of its configured paths, or getUriForFile
                        // throws IllegalArgumentException.
                        Uri screenshotUri = FileProvider.getUriForFile(
                                Activity_ImageShare.this,
                                "comm.boysmakeover.photoeditor.provider",fileWithinStorage);

                        sharePictureIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        // Without this grant, the receiving app could not open the content URI.
                        sharePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(sharePictureIntent, "Share Picture"));

                    }
                }, 100);

            }
        });

        linear_delete_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        final Dialog custom_deletepopdialogobj = new Dialog(Activity_ImageShare.this);
                        custom_deletepopdialogobj.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Reuses the exit-dialog layout; its title and message are overwritten
                        // below.
                        custom_deletepopdialogobj.setContentView(R.layout.custom_exitpopdialog);
                        // Not cancelable, so Back and outside taps do nothing; only the close, yes
                        // and no buttons dismiss it.
                        custom_deletepopdialogobj.setCancelable(false);

                        ImageView popupClose = (ImageView) custom_deletepopdialogobj.findViewById(R.id.popup_close);

                        LinearLayout exit_yes = (LinearLayout) custom_deletepopdialogobj.findViewById(R.id.exit_yes);
                        LinearLayout exit_no = (LinearLayout) custom_deletepopdialogobj.findViewById(R.id.exit_no);

                        TextView dialogTitle=(TextView) custom_deletepopdialogobj.findViewById(R.id.dialogtitle);
                        TextView dialogMessage=(TextView) custom_deletepopdialogobj.findViewById(R.id.dialogmessage);
                         dialogTitle.setText("Delete");
                        dialogMessage.setText("Do you want to delete?");

                        popupClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        custom_deletepopdialogobj.dismiss();
                                    }
                                }, 100);
                            }
                        });
                        exit_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        // The media scan runs only after a successful delete, so
                                        // the media store is told to drop the path. A missing file
                                        // skips straight to dismissal and navigation.
                                        File file = new File(userphoto_path);
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                MediaScannerConnection.scanFile(Activity_ImageShare.this, new String[] { userphoto_path }, null, null);
                                            }
                                        }
                                        custom_deletepopdialogobj.dismiss();

                                        // "adpt" opens Activity_MyCreativity, null opens the first
                                        // screen, and any other value only closes the dialog and
                                        // leaves this activity open on the deleted path.
                                        if (stringfromvalue != null) {
                                            if (stringfromvalue.equalsIgnoreCase("adpt")) {
                                                startActivity(new Intent(getApplicationContext(), Activity_MyCreativity.class));
                                                finish();
                                            }
                                        } else {
                                            startActivity(new Intent(Activity_ImageShare.this, Activity_FirstScreen_App.class));
                                            finish();
                                        }
                                    }
                                }, 100);
                            }
                        });
                        exit_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        custom_deletepopdialogobj.dismiss();
                                    }
                                }, 100);
                            }
                        });
                        custom_deletepopdialogobj.show();
                    }
                }, 100);
            }

        });

    }
    //initialization all findViewById
    private void findById(){
        //setting toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.whitecolorvalue));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_left_arrow_angle, null));
        DrawableCompat.setTint(upArrow, getResources().getColor(R.color.whitecolorvalue));
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Builds a non-cancelable rate-us dialog with Never, Later and Rate buttons. Each button turns
     * its text to the selected colour, then after 100 ms restores it, dismisses the dialog and
     * navigates by the same "from" rule as delete. Never and Rate also increment and commit their
     * counters under "iv_Nevervalue" and "iv_Rateusvalue".
     */
    void methodto_HandleRateus() {

        final Dialog apprateus_dialog = new Dialog(Activity_ImageShare.this);
        // A transparent window background lets the popup layout's own shape show without the
        // default dialog frame.
        apprateus_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        apprateus_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        apprateus_dialog.setContentView(R.layout.apprateus_popup);
        apprateus_dialog.setCancelable(false);

        final TextView iv_Never = (TextView) apprateus_dialog.findViewById(R.id.iv_Never);
        final TextView iv_Later = (TextView) apprateus_dialog.findViewById(R.id.iv_Later);
        final TextView iv_Rateus = (TextView) apprateus_dialog.findViewById(R.id.iv_Rateus);

        iv_Never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_Never.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        iv_Never.setTextColor(getResources().getColor(R.color.colorPrimary));
                        never_count = never_count + 1;
                        shared_preferences_editor.putInt("iv_Nevervalue", never_count);
                        // commit() writes synchronously on the UI thread and returns whether the
                        // write succeeded; the result is ignored.
                        shared_preferences_editor.commit();

                        //dismiss dialog
                        apprateus_dialog.dismiss();

                        if (stringfromvalue != null) {
                            if (stringfromvalue.equalsIgnoreCase("adpt")) {
                                startActivity(new Intent(getApplicationContext(), Activity_MyCreativity.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(Activity_ImageShare.this, Activity_FirstScreen_App.class));
                            finish();
                        }
                    }
                }, 100);
            }
        });

        iv_Later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_Later.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        iv_Later.setTextColor(getResources().getColor(R.color.colorPrimary));

                        //dismiss dialog
                        apprateus_dialog.dismiss();

                        if (stringfromvalue != null) {
                            if (stringfromvalue.equalsIgnoreCase("adpt")) {
                                startActivity(new Intent(getApplicationContext(), Activity_MyCreativity.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(Activity_ImageShare.this, Activity_FirstScreen_App.class));
                            finish();
                        }
                    }
                }, 100);
            }
        });

        iv_Rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_Rateus.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        iv_Rateus.setTextColor(getResources().getColor(R.color.colorPrimary));

                        rateus_count = rateus_count + 1;
                        shared_preferences_editor.putInt("iv_Rateusvalue", rateus_count);
                        shared_preferences_editor.commit();


                        //dismiss dialog
                        apprateus_dialog.dismiss();

                        if (stringfromvalue != null) {
                            if (stringfromvalue.equalsIgnoreCase("adpt")) {
                                startActivity(new Intent(getApplicationContext(), Activity_MyCreativity.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(Activity_ImageShare.this, Activity_FirstScreen_App.class));
                            finish();
                        }

                        // Started after the navigation intent, so this viewer opens on top of it.
                        // finish() above only schedules the finish, so this call still runs.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }, 100);
            }
        });
        apprateus_dialog.show();

    }

    /**
     * Missing preference keys default to 1 for the counts and 0 for the times. A first-launch time
     * of 0 always opens the AppRater prompt. Otherwise, once a day has passed since
     * "launch_date_time", the prompt opens while launches ≤ 5, never taps ≤ 2 and rate taps ≤ 2.
     * For example, with launch_date_time = t and now = t + 25 h, counts 3, 1, 1 open the prompt,
     * and counts 6, 1, 1 fall to the ad/creation path. Less than a day also takes that path.
     */
    @Override
    public void onBackPressed() {
        //getting the values from apprater
        SharedPreferences pref_getvalue = getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        final int launch_count = pref_getvalue.getInt("total_launch_count", 1);
        int neverbuttoncount = pref_getvalue.getInt("never_count", 1);
        int ratenowbuttoncount = pref_getvalue.getInt("rate_count", 1);
        long date_firstLaunch = pref_getvalue.getLong("first_launch_date_time", 0L);
        long dontshow_nexttime = pref_getvalue.getLong("launch_date_time", 0L);

        if (date_firstLaunch == 0L) {
            AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, "start");
        } else {
            //showing the rateus popup
            if (System.currentTimeMillis() >= dontshow_nexttime + DateUtils.DAY_IN_MILLIS) {
                if (launch_count <= 5 && neverbuttoncount <= 2 && ratenowbuttoncount <= 2) {
                    AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, "start");
                } else {
                    // The first back press with the flag false sets it and shows the ad without
                    // finishing. A later press with the flag true goes to Activity_MyCreativity.
                    if (Utils.fromMycreation) {
                        startActivity(new Intent(getApplicationContext(), Activity_MyCreativity.class));
                        finish();
                    } else {
                        Utils.fromMycreation = true;
                        dialogTransparent = new Dialog(Activity_ImageShare.this, android.R.style.Theme_Black);
                        View view = LayoutInflater.from(Activity_ImageShare.this).inflate(R.layout.layout_remove_border, null);
                        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        dialogTransparent.setContentView(view);
                        // Non-cancelable, so further back presses are ignored while the dialog
                        // covers the screen; the delayed runnable dismisses it.
                        dialogTransparent.setCancelable(false);
                        dialogTransparent.show();
                        //calling show ads for back click
                        showAdsAfterTime();
                    }
                }
            } else {
                // Same ad/creation path as above, taken when less than a day has passed since
                // "launch_date_time".
                if (Utils.fromMycreation) {
                    startActivity(new Intent(getApplicationContext(), Activity_MyCreativity.class));
                    finish();
                } else {
                    Utils.fromMycreation = true;
                    dialogTransparent = new Dialog(Activity_ImageShare.this, android.R.style.Theme_Black);
                    View view = LayoutInflater.from(Activity_ImageShare.this).inflate(R.layout.layout_remove_border, null);
                    dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialogTransparent.setContentView(view);
                    dialogTransparent.setCancelable(false);
                    dialogTransparent.show();
                    //calling show interstitial ads for back click
                    showAdsAfterTime();
                }

            }
        }
    }
}
