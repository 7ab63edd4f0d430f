/*
 * Lists the files found directly in the app folder on external storage and lets the user open,
 * share or delete them. onCreate sets up the toolbar, ImageLoader and ad, fills
 * FolderImageStringList through getCreationFiles, and then either attaches FolderImageListAdapter
 * or shows the empty view. The adapter's tap and long-press handlers change a model's checked
 * flag, path and selectedPositions together, then call menuVisibility. The delete and share
 * actions read that shared selection, and delete resets all three afterwards. Utils.fromMycreation
 * is raised on entry and lowered when Back leaves for the first screen.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import comm.boysmakeover.photoeditor.R;
import comm.boysmakeover.photoeditor.SelectedImagesModel;
import comm.boysmakeover.photoeditor.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Grid of every file in the app's folder on external storage, newest first. A tap opens one image,
 * or toggles it once a selection exists; a long press always toggles. The selection is held twice,
 * as paths in path and as path-to-list-position in selectedPositions, and both must change
 * together.
 */
public class Activity_MyCreativity extends AppCompatActivity {
    /**
     * Grid of thumbnails; it is hidden and replaced by linearEmptyView whenever
     * FolderImageStringList is empty.
     */
    RecyclerView FolderImageListView;
    FolderImageListAdapter savedImagesAdapter;
    ImageLoader imgLoader;
    LinearLayout linearEmptyView;
    /**
     * Backing list for the grid, in the newest-first order from getCreationFiles; its indexes are
     * the positions the adapter binds and the values selectedPositions stores.
     */
    ArrayList<SelectedImagesModel> FolderImageStringList = new ArrayList<>();
    /**
     * Set in onCreateOptionsMenu; menuVisibility dereferences both, so it must not run before the
     * menu has been created.
     */
    MenuItem delete, share;

    /**
     * Paths currently selected, in the order they were picked; while it is non-empty a tap selects
     * instead of opening. Share sends these paths, and the delete action rebuilds this list from
     * selectedPositions.
     */
    ArrayList<String> path = new ArrayList<>();

    /**
     * Maps each selected path to the list index it had when it was selected; the delete action
     * uses these indexes to drop entries from FolderImageStringList.
     */
    private HashMap<String, Integer> selectedPositions = new HashMap<>();

    // Mycreativity Fb banner ad part...
    private AdView adView;

    /**
     * Must run after setContentView, since it looks up banner_container in the inflated layout;
     * the ad unit id comes from the banner_fb string resource.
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
        setContentView(R.layout.activity_mycreativity);
        // Global flag raised while this screen is in use; onBackPressed lowers it again.
        Utils.fromMycreation = true;

        loadFacebookbannerads();

        // Toolbar setup needs the layout inflated by setContentView above.
        findById();
        linearEmptyView = (LinearLayout) findViewById(R.id.linear_empty_view);
        FolderImageListView = (RecyclerView) findViewById(R.id.FolderImageListView);


        // Create global configuration and initialize ImageLoader with this configuration
        imgLoader = ImageLoader.getInstance();
        // Memory and disk caching let thumbnails seen before be reused instead of being reloaded
        // from the file; resetViewBeforeLoading blanks a recycled cell so it does not show the
        // previous image while the new one loads.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        imgLoader.init(config);

        // The folder is the external storage root plus Activity_FirstScreen_App.app_name_string;
        // it is created when missing, so the listing below finds an empty folder rather than none.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + Activity_FirstScreen_App.app_name_string);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Fills FolderImageStringList before the size checks below.
        getCreationFiles(file.getAbsolutePath());

        if (FolderImageStringList.size() > 0) {
            SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFENCES", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Show the long-press hint once, when there are at least two images
            if (sharedPreferences.getBoolean("FirstTime", true)) {
                // With only one image the flag stays true, so the hint waits for a later visit
                // that finds two or more.
                if (FolderImageStringList.size() >= 2) {
                    editor.putBoolean("FirstTime", false);
                    editor.apply();
                    instruction();
                }
            }

            // Three columns; onBindViewHolder sizes each cell from a third of the screen width to
            // match.
            FolderImageListView.setLayoutManager(new GridLayoutManager(Activity_MyCreativity.this, 3));
            savedImagesAdapter = new FolderImageListAdapter(FolderImageStringList);
            FolderImageListView.setAdapter(savedImagesAdapter);
        } else {
            // Nothing to show: the grid is swapped for the empty view and savedImagesAdapter stays
            // null.
            FolderImageListView.setVisibility(View.GONE);
            linearEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one model per regular file in Folderpath without descending into subfolders, and
     * does not clear the list first, so each call adds entries again. Files of any type are
     * listed, not only images.
     */
    public void getCreationFiles(String Folderpath) {
        File f = new File(Folderpath);
        File[] allFiles = f.listFiles();
        // Newest files first
        if (allFiles != null && allFiles.length > 1) {
            // Arrays.asList is backed by allFiles, so sorting it reorders the array itself. The
            // comparator puts the larger lastModified first: lhs at 200 and rhs at 100 gives -1,
            // so lhs comes first; equal times give 0. Fewer than two files need no sort.
            Collections.sort(Arrays.asList(allFiles), new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    long lastModifieddatelhs = lhs.lastModified();
                    long lastModifieddaterhs = rhs.lastModified();
                    return lastModifieddaterhs < lastModifieddatelhs ? -1 : (lastModifieddatelhs < lastModifieddaterhs) ? 1 : 0;
                }
            });
        }
        // listFiles returns null when the folder cannot be read or is not a directory; the list is
        // then left as it is.
        if (allFiles != null) {
            for (int i = 0; i < (allFiles.length); i++) {
                String files_path_string = allFiles[i].getPath();
                Log.e("thum", " for files : " + files_path_string);
                File file = new File(files_path_string);
                // Subfolders are only logged and skipped.
                if (file.isDirectory()) {
                    Log.e("thum", " for files is directory: " + files_path_string);
                } else {
                    SelectedImagesModel model = new SelectedImagesModel();
                    model.setPath(allFiles[i].getPath());
                    FolderImageStringList.add(model);
                }
            }
        }
        Log.e("thum", "allVideo size : " + FolderImageStringList.size());
    }

    /**
     * Sets up the toolbar with an empty title, a white back arrow, and a navigation click routed
     * to onBackPressed so the arrow behaves like the Back key.
     */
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
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items start hidden; menuVisibility shows them once a selection exists.
        getMenuInflater().inflate(R.menu.mycreation_menu, menu);
        delete = menu.findItem(R.id.action_delete);
        share = menu.findItem(R.id.action_share);

        Drawable unwrappedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_rubbish_bin_delete_button, null);
        // mutate gives this menu icon its own drawable state, so the white filter does not tint
        // other users of the same resource.
        Drawable wrappedDrawable = unwrappedDrawable.mutate();
        wrappedDrawable.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
        delete.setIcon(wrappedDrawable);

        Drawable unwrappedDrawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_share, null);
        Drawable wrappedDrawable1 = unwrappedDrawable1.mutate();
        wrappedDrawable1.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
        share.setIcon(wrappedDrawable1);

        delete.setVisible(false);
        share.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    public void menuVisibility() {
        // Delete and share are shown or hidden together, driven only by whether path holds any
        // selection.
        if (path.size() > 0) {
            delete.setVisible(true);
            share.setVisible(true);
        } else {
            delete.setVisible(false);
            share.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Deletion only happens after the user confirms; No just closes the dialog.
        if (id == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_MyCreativity.this);
            builder.setMessage("Do you  want to delete selected item(s)?");
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rebuilds path from the keys of Utils.sortByValue applied to
                    // selectedPositions, so the deletion order follows that map's key order.
                    Map<String, Integer> sorted = Utils.sortByValue(selectedPositions);
                    path.clear();
                    for (String keyset : sorted.keySet()) {
                        path.add(keyset);
                    }

                    for (int i = 0; i < path.size(); i++) {
                        // Each selected file that exists and is deleted also loses its model at
                        // the index stored in selectedPositions; files that fail to delete, or are
                        // already gone, keep their entry.
                        if (sorted.containsKey(path.get(i))) {
                            File file = new File(path.get(i));
                            if (file.exists()) {
                                if (file.delete()) {
                                    Log.e("delete", "file deleted....");
                                    int position = selectedPositions.get(path.get(i));
                                    FolderImageStringList.remove(position);
                                } else {
                                    Log.e("delete", "file not deleted....");
                                }
                            }
                        }
                    }
                    // Resets the whole selection state even if some deletions failed, unchecks
                    // every remaining model, redraws the grid and hides the actions.
                    selectedPositions.clear();
                    path.clear();
                    for (SelectedImagesModel model : FolderImageStringList) {
                        model.setChecked(false);
                    }
                    savedImagesAdapter.notifyDataSetChanged();
                    menuVisibility();
                    // Once the last file is gone, the empty view is shown just as onCreate does
                    // for an empty folder.
                    if (FolderImageStringList.size() == 0) {
                        FolderImageListView.setVisibility(View.GONE);
                        linearEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setTitle("Confirmation");
            dialog.show();
        } else if (id == R.id.action_share) {
            // One SEND_MULTIPLE intent carries all selected paths as content Uris from
            // FileProvider; the authority string must match the provider declared for the app, or
            // getUriForFile throws.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            sharingIntent.setType("image/jpg");
            ArrayList<Uri> files = new ArrayList<Uri>();
            for (String file : path) {
                Uri screenshotUri = FileProvider.getUriForFile(Activity_MyCreativity.this, "comm.boysmakeover.photoeditor.provider", new File(file));
                // Each pass overwrites the single EXTRA_STREAM value; the list put after the loop
                // replaces it under the same key, so receivers get the ArrayList.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                // Lets the receiving app read the content Uris without needing storage permission
                // of its own.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                files.add(screenshotUri);
            }
            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(Intent.createChooser(sharingIntent, "Share image using"));


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One-time hint shown from onCreate; Ok only dismisses it.
     */
    private void instruction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_MyCreativity.this);
        builder.setMessage("Long press to image for share or delete multiple item(s).");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setTitle("Info");
        dialog.show();
    }

    /**
     * Does not call super: it lowers the flag, starts the first screen and finishes this one
     * instead.
     */
    @Override
    public void onBackPressed() {
        Utils.fromMycreation = false;
        startActivity(new Intent(this, Activity_FirstScreen_App.class));
        finish();
    }


    /**
     * Binds each grid cell from the activity's FolderImageStringList and writes selection changes
     * straight into path and selectedPositions.
     */
    class FolderImageListAdapter extends RecyclerView.Adapter<FolderImageListAdapter.MyViewHolder> {

        private int width, height;

        /**
         * Records the display size in pixels; the width sets the cell height in onBindViewHolder.
         */
        public FolderImageListAdapter(ArrayList<SelectedImagesModel> imagesList) {
            Display display = ((WindowManager) Activity_MyCreativity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }

        @Override
        public FolderImageListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customcreationitem, parent, false);

            return new FolderImageListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FolderImageListAdapter.MyViewHolder holder, final int position) {

            ViewGroup.LayoutParams linear = holder.main.getLayoutParams();
            // Height is a third of the screen width minus 10dp converted to pixels, so a 1080 px
            // wide screen gives 360 px minus that margin.
            linear.height = ((width / 3) - ((int) Utils.convertDpToPixel(10, Activity_MyCreativity.this)));
            holder.main.setLayoutParams(linear);

            File imageFile = new File(FolderImageStringList.get(position).getPath());
            // Uri.decode turns percent escapes in the file Uri, such as %20, back into plain
            // characters before the string is handed to ImageLoader.
            String imageUri = Uri.decode(Uri.fromFile(imageFile).toString());

            ImageLoader.getInstance().displayImage(imageUri, holder.folderimageview);


            // position is captured when the cell is bound; after a deletion, notifyDataSetChanged
            // rebinds cells with fresh positions.
            holder.folderimageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("abc", "add click position :: " + position);
                    // With no selection, a tap opens the image in Activity_ImageShare and finishes
                    // this screen, so coming back needs a new launch, which rescans the folder.
                    if (path.size() == 0) {
                        Intent intent = new Intent(getApplicationContext(), Activity_ImageShare.class);
                        intent.putExtra("imgPath", FolderImageStringList.get(position).getPath());
                        intent.putExtra("from", "adpt");
                        startActivity(intent);
                        finish();
                    } else {
                        // With a selection active, a tap toggles this cell exactly like a long
                        // press: flip the checked flag, add or remove the path in both path and
                        // selectedPositions, then refresh the menu.
                        holder.selector.setVisibility(View.VISIBLE);
                        FolderImageStringList.get(position).setChecked(!FolderImageStringList.get(position).isChecked());
                        if (FolderImageStringList.get(position).isChecked()) {
                            holder.selector.setVisibility(View.VISIBLE);
                            path.add(FolderImageStringList.get(position).getPath());
                            selectedPositions.put(FolderImageStringList.get(position).getPath(), position);
                            menuVisibility();
                        } else {
                            holder.selector.setVisibility(View.GONE);
                            path.remove(FolderImageStringList.get(position).getPath());
                            selectedPositions.remove(FolderImageStringList.get(position).getPath());
                            menuVisibility();
                        }
                    }
                }
            });


            // Views are recycled, so the overlay is reset from the model on every bind rather than
            // being left over from the previous cell.
            holder.selector.setVisibility(FolderImageStringList.get(position).isChecked() ? View.VISIBLE : View.GONE);

            // Returning true consumes the long press, so the click listener does not also fire and
            // toggle the cell back.
            holder.folderimageview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.e("abc", "add long click position :: " + position);
                    holder.selector.setVisibility(View.VISIBLE);
                    FolderImageStringList.get(position).setChecked(!FolderImageStringList.get(position).isChecked());
                    if (FolderImageStringList.get(position).isChecked()) {
                        holder.selector.setVisibility(View.VISIBLE);
                        path.add(FolderImageStringList.get(position).getPath());
                        selectedPositions.put(FolderImageStringList.get(position).getPath(), position);
                        menuVisibility();
                    } else {
                        holder.selector.setVisibility(View.GONE);
                        path.remove(FolderImageStringList.get(position).getPath());
                        selectedPositions.remove(FolderImageStringList.get(position).getPath());
                        menuVisibility();
                    }


                    return true;
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Uses the list position as the id.
            return position;
        }

        @Override
        public int getItemCount() {
            return FolderImageStringList.size();
        }

        /**
         * selector is the overlay shown on checked cells; main is the container whose height
         * onBindViewHolder sets.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView folderimageview;
            public FrameLayout selector, main;


            public MyViewHolder(View itemView) {
                super(itemView);
                folderimageview = (ImageView) itemView.findViewById(R.id.folderimageview);
                selector = (FrameLayout) itemView.findViewById(R.id.selector);
                main = (FrameLayout) itemView.findViewById(R.id.main);
            }
        }
    }
}
