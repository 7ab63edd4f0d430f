/*
 * Shows the bundled privacy policy page from the app's assets in a WebView with JavaScript
 * enabled, under a toolbar whose white back arrow calls onBackPressed, plus a banner ad that
 * onDestroy releases.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import comm.boysmakeover.photoeditor.R;

public class OurPrivacyPolicyActivity extends AppCompatActivity {

    WebView PrivacyWebView;

    // Privacypolicy  Fb banner ad part...
    private AdView adView;

    /**
     * Must run after setContentView so that banner_container can be found; the ad unit id comes
     * from the banner_fb string resource.
     */
    void loadFacebookbannerads() {
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is only assigned in onCreate, so it is still null if the activity is destroyed
        // before that point.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_privacypolicy);

        loadFacebookbannerads();

        // Toolbar setup comes after setContentView because it looks up tool_bar in the layout.
        findById();

        PrivacyWebView= (WebView)findViewById(R.id.PrivacyWebView);
        PrivacyWebView.getSettings().setJavaScriptEnabled(true);

        PrivacyWebView.loadUrl("file:///android_asset/apppolicy.html");

    }

    private void findById() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.whitecolorvalue));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final Drawable upArrow;
        upArrow = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_left_arrow_angle, null));
        DrawableCompat.setTint(upArrow, getResources().getColor(R.color.whitecolorvalue));
        toolbar.setNavigationIcon(upArrow);
        // The tinted arrow acts like the Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
