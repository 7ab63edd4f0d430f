package comm.boysmakeover.photoeditor.AppScreens;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import comm.boysmakeover.photoeditor.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start screen: takes a photo with the camera or picks one from the gallery and hands it to
 * Activity_ImageCrop, and opens My Creativity and the privacy policy.
 */
public class Activity_FirstScreen_App extends AppCompatActivity {

    /**
     * Folder name under external storage where edited photos are saved and listed.
     */
    public static String app_name_string = "BoysMakeoverPhotoEditor";

    /**
     * The photo just taken or picked; Activity_ImageCrop reads it when it opens.
     */
    public static Bitmap userImageBitmap;

    Button btn_camera, btn_gallery, btn_mycreativity, btn_privacypolicy;

    /**
     * Temp file the camera writes to; onActivityResult reads the same file back.
     */
    File camera_fileobj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstscreen_app);

        // An empty VM policy lets the camera intent carry a file:// Uri on Android 7 and later.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        findById();

        // The editor lists stickers and fonts from getFilesDir()/Hairstyle_Assets, so the bundled
        // tree is copied there once.
        if (!new File(getFilesDir(), "Hairstyle_Assets").exists()) {
            try {
                copyAssetTree("Hairstyle_Assets");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void findById() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.whitecolorvalue));
        setSupportActionBar(toolbar);

        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_gallery = (Button) findViewById(R.id.btn_gallery);
        btn_mycreativity = (Button) findViewById(R.id.btn_mycreativity);
        btn_privacypolicy = (Button) findViewById(R.id.btn_privacypolicy);

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temp file for the photo taken by the camera
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    camera_fileobj = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
                } else {
                    camera_fileobj = new File(getFilesDir(), "temp_photo.jpeg");
                }
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camera_fileobj));
                startActivityForResult(camera_intent, 555);
            }
        });

        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, 666);
            }
        });

        btn_mycreativity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_FirstScreen_App.this, Activity_MyCreativity.class));
            }
        });

        btn_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_FirstScreen_App.this, OurPrivacyPolicyActivity.class));
            }
        });
    }

    /**
     * Copies the asset at assetPath, a folder or a file, to the same relative path under
     * getFilesDir(). AssetManager.list gives no children for a file, which tells the two apart.
     */
    private void copyAssetTree(String assetPath) throws IOException {
        AssetManager assetManager = getAssets();
        String[] children = assetManager.list(assetPath);
        if (children.length == 0) {
            InputStream in = assetManager.open(assetPath);
            // Some hosts list a folder's files with their sub-paths, so the file's own parent is
            // made here too.
            File target = new File(getFilesDir(), assetPath);
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } else {
            new File(getFilesDir(), assetPath).mkdirs();
            for (String child : children) {
                copyAssetTree(assetPath + "/" + child);
            }
        }
    }

    /**
     * A photo from the camera (555) or the gallery (666) is stored in userImageBitmap and opens
     * the crop screen with no "from" extra, so its done action opens the editor. Any other
     * result, or a photo that cannot be read, leaves this screen as it is.
     */
    @Override
    protected void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);
        if (result_code == RESULT_OK) {
            if (request_code == 555) {
                try {
                    userImageBitmap = new Compressor(this).compressToBitmap(camera_fileobj);
                    startActivity(new Intent(this, Activity_ImageCrop.class));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (request_code == 666 && data != null) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // decodeStream gives null for data that is not an image.
                    if (bitmap != null) {
                        userImageBitmap = bitmap;
                        startActivity(new Intent(this, Activity_ImageCrop.class));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing the start screen leaves the app.
        finish();
    }
}
