/*
 * Hosts a crop view over the bitmap held in Activity_FirstScreen_App.userImageBitmap. onCreate
 * binds the views and then clicks the crop icon in code. That click reads the caller's "from"
 * extra and initializes the crop view with CropParam values parsed from the launching intent. A
 * rotate icon rotates the crop view when the finger lifts, and the Done menu item stores the crop
 * result in the static customCropviewbitmap before either returning RESULT_OK or starting
 * Activity_Editor_App. from_String, set by the crop click, decides both where Done goes and what
 * Back does.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import comm.boysmakeover.photoeditor.AppUtils.PhotoCropUtils;
import comm.boysmakeover.photoeditor.R;

public class Activity_ImageCrop extends AppCompatActivity {

    /**
     * Zero in any field means the intent did not supply that pair; each X/Y pair is filled
     * together or not at all.
     */
    public static class CropParam{
        public int mAspectX = 0;
        public int mAspectY = 0;
        public int mMaxOutputX = 0;
        public int mMaxOutputY = 0;
        public int mOutputX = 0;
        public int mOutputY = 0;
    }

    //custom crop Object
    private PhotoCropUtils customCropviewobj;
    //ImageView
    ImageView imgRotate, imgCustomCrop;
    /**
     * Static, so the crop result set by the Done action outlives this activity instance and stays
     * reachable through the class.
     */
    public static Bitmap customCropviewbitmap;

    /**
     * Each pair is copied only when both keys are present, so extras holding "aspectX"=1 without
     * "aspectY" leave mAspectX and mAspectY at 0. A null bundle returns all zeros.
     */
    public static CropParam getCropImageviewParams(Intent intent) {
        CropParam cropParam = new CropParam();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("aspectX") && extras.containsKey("aspectY")) {
                cropParam.mAspectX = extras.getInt("aspectX");
                cropParam.mAspectY = extras.getInt("aspectY");
            }
            if (extras.containsKey("outputX") && extras.containsKey("outputY")) {
                cropParam.mOutputX = extras.getInt("outputX");
                cropParam.mOutputY = extras.getInt("outputY");
            }
            if (extras.containsKey("maxOutputX") && extras.containsKey("maxOutputY")) {
                cropParam.mMaxOutputX = extras.getInt("maxOutputX");
                cropParam.mMaxOutputY = extras.getInt("maxOutputY");
            }
        }
        return cropParam;
    }

    /**
     * Stays null until the crop icon's click runs; if the intent has extras it then takes the
     * "from" string, which is still null when that key is absent.
     */
    String from_String = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagecrop);

        // Must run before the click below, since it binds imgCustomCrop and installs the listener
        // that initializes the crop view and sets from_String.
        findById();

        //performing crop click action
        imgCustomCrop.performClick();

    }

    private void findById() {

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

        //custom crop Object
        customCropviewobj = (PhotoCropUtils) findViewById(R.id.cropimage);

        //imageView
        imgRotate = (ImageView) findViewById(R.id.img_rotate);
        imgCustomCrop = (ImageView) findViewById(R.id.img_custom_crop);

        // Returning true consumes every event, so the icon needs no click listener; only DOWN and
        // UP change state, and the rotation happens on release.
        imgRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgCustomCrop.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
                        imgRotate.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
                        break;

                    case MotionEvent.ACTION_UP:
                        customCropviewobj.rotate();
                        // Redraws the crop view so the rotation shows at once.
                        customCropviewobj. invalidate();

                        //setting origin color
                        imgRotate.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
                        break;
                }
                return true;
            }
        });

        imgCustomCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = getIntent();
                if (intent != null && intent.getExtras() != null){
                    from_String = intent.getStringExtra("from");
                }
                // Each click of the icon initializes the crop view again from the same source
                // bitmap and intent parameters.
                customCropviewobj.initialize(Activity_FirstScreen_App.userImageBitmap, getCropImageviewParams(intent));
                //setting card crop color
                imgCustomCrop.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.crop_menu, menu);
        MenuItem menuDone = menu.findItem(R.id.action_done);
        Drawable completeicon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_done, null);
        // mutate() gives this drawable its own state, so the white filter does not spread to other
        // drawables loaded from the same resource.
        completeicon.mutate().setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
        menuDone.setIcon(completeicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_done) {

            // Stored before navigation, so the value is already set when the editor starts or the
            // result is returned.
            customCropviewbitmap = customCropviewobj.croped(this);

            // "editor" (case-insensitive) returns RESULT_OK to the editor that asked; any other
            // "from", or none, opens the editor instead.
            if (from_String != null && from_String.equalsIgnoreCase("editor")){
                setResult(RESULT_OK);
                finish();
            }else {
                startActivity(new Intent(this, Activity_Editor_App.class));
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Null means the crop click found no extras or no "from" key. Any non-null value, not only
        // "editor", returns RESULT_CANCELED to the caller.
        if (from_String == null){
            startActivity(new Intent(this, Activity_FirstScreen_App.class));
            finish();
        }else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }





}
