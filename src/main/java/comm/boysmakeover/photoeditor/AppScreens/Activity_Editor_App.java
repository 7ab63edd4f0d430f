package comm.boysmakeover.photoeditor.AppScreens;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import comm.boysmakeover.photoeditor.AppUtils.AutoResizeTextSticker;
import comm.boysmakeover.photoeditor.AppUtils.DpToPxHelper;
import comm.boysmakeover.photoeditor.AppUtils.HorizontalColorsBarView;
import comm.boysmakeover.photoeditor.AppUtils.MainStickerView;
import comm.boysmakeover.photoeditor.AppUtils.OnColorChangedListener;
import comm.boysmakeover.photoeditor.AppUtils.StickerDataUtils;
import comm.boysmakeover.photoeditor.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * MainStickerView reports touches to this activity through the TouchEventListener methods once
 * methodto_addAppStickers registers it with setOnTouchCallbackListener. Those callbacks and the
 * click listeners set in ClickHandlersfun all share the fields below on the UI thread, so each
 * handler both changes panel visibility and updates which sticker later controls act on.
 */
public class Activity_Editor_App extends AppCompatActivity implements MainStickerView.TouchEventListener{
	ImageView iv_CropUserPhoto,iv_ColorFilter,iv_UserPhoto,iv_GoNext,iv_Previous,iv_AppStickers,iv_Opacity,iv_ChangePhoto,
			iv_Usertext,iv_Imagefilter,iv_AdjustImage,iv_LeftAlignment,iv_CenterAlignment,iv_RightAlignment,
			closeTextStickerView,iv_TextColor,iv_TextStyle,iv_TextAlignment,iv_TextOpacity,iv_TextShadow,iv_TextGradient;
	ImageButton ib_seekbar_Close;
	LinearLayout CropUserPhoto_Linear,ColorFilter_close,AppStickers_close,ColorFilter_Linear,usertext_Linear,
			UsertextBase_Linear,AppStickers_Linear,Opacity_Linear,AppSticker_Linear,ColorFilterBase_Linear,
			ImagefilterBase_Linear,AdjustImageBase_Linear,TextAlignment_Linear,TextGradient_Linear,TextOpacity_Linear,
			TextAlignmentBase_Linear,TextGradientBase_Linear,TextOpacityBase_Linear,TextShadowBase_Linear,
			Adjust_Linear,seekbar_LinearLayout,editor_bottomLinear,ChangeImage_Linear,slider_LinearLayout;
	RelativeLayout editor_RelativeLayout;
	HorizontalColorsBarView TextShadowListView,ColorFilterListView;
	TextView image_filter_txt,adjust_txt,app_sticker_txt,user_text_base_txt,TextColor_txt,TextStyle_txt,
			TextOpacity_txt,TextShadow_txt,TextGradient_txt,TextAlignment_txt;
	View image_filter_view,adjust_view,app_sticker_view,user_text_base_view,TextColor_view,
			TextStyle_view,TextOpacity_view,TextShadow_view,TextGradient_view,TextAlignment_view;
	SeekBar TextOpacity_seekbar,Brightness_seekbar,Contrast_seekbar,Saturation_seekbar,GradientR_seekbar,GradientG_seekbar,
			GradientB_seekbar,seekbar_opacityview;
	/**
	 * Public static. It points at the crop screen's bitmap in onCreate and again on each crop
	 * result. ImageFiltersAdapter draws every thumbnail from it, so a new crop followed by
	 * notifyDataSetChanged refreshes all previews.
	 */
	public static Bitmap editor_finalbitmap;
	/**
	 * The photo as cropped; nothing draws on it. setBrightnessContrastSaturation starts from it
	 * every time, so moving a bar replaces the previous adjustment instead of stacking on it.
	 * Filter position 0 shows it again as is.
	 */
	Bitmap sourcebitmap;
	ImageLoader imgLoader;

	RecyclerView AppHairStickerseListView,AppGogglesStickerseListView,AppMustacheStickerseListView,AppBeardStickerseListView,
			AppCapsStickerseListView,FiltersListView,TextStyleListView;
	/**
	 * One list of absolute file paths per sticker category, filled once in onCreate in the order
	 * listFiles returns them. Each AppStickersAdapter keeps a reference to its own list and reads
	 * paths from it when a row binds and when a row is tapped.
	 */
	ArrayList<String> app_hairstickerslist = new ArrayList<>(),app_gogglesstickerslist = new ArrayList<>(),
			app_mustachestickerslist = new ArrayList<>(),app_beardstickerslist = new ArrayList<>(),
			app_capstickerslist = new ArrayList<>();
	/**
	 * store_filepath is set just before each save task starts. doInBackground writes the JPEG to
	 * it, and showAdsAfterTime passes its absolute path to the share screen.
	 */
	File app_fileobj,store_filepath;


	/**
	 * Holds image stickers only, in the order they were added, so the last element is the newest;
	 * text stickers are not in it. Handlers that find no bordered sticker fall back to that last
	 * element.
	 */
	ArrayList<MainStickerView> stickerlist = new ArrayList<>();
	/**
	 * The image sticker that the opacity bar and the colour palette change. It stays null until
	 * the first sticker is added, which is why the opacity listener checks it before use.
	 */
	MainStickerView targetSticker = null;

	/**
	 * Parsed once in onCreate into paletteColors. The same int array feeds three bars: sticker
	 * colour filter, text colour and text shadow.
	 */
	String[] colorfilter_stringarray  = {
			"#212121",
			"#616161",
			"#9E9E9E",
			"#FFFFFF",
			"#3E2723",
			"#6D4C41",
			"#8D6E63",
			"#E64A19",
			"#FF7043",
			"#FF6F00",
			"#FFEB3B",
			"#FFF59D",
			"#AEEA00",
			"#C6FF00",
			"#00C853",
			"#69F0AE",
			"#9E9D24",
			"#D4E157",
			"#1B5E20",
			"#4CAF50",
			"#A5D6A7",
			"#00695C",
			"#00897B",
			"#4DB6AC",
			"#00838F",
			"#00BCD4",
			"#4DD0E1",
			"#1565C0",
			"#2196F3",
			"#BBDEFB",
			"#1A237E",
			"#3F51B5",
			"#7986CB",
			"#4527A0",
			"#673AB7",
			"#B39DDB",
			"#4A148C",
			"#8E24AA",
			"#BA68C8",
			"#AD1457",
			"#E91E63",
			"#F06292",
			"#D50000",
			"#F44336"
	};
	/**
	 * Full-screen cover. It is created in onPostExecute after a successful save and dismissed by
	 * the delayed runnable in showAdsAfterTime.
	 */
	Dialog dialogTransparent;
	LinearLayout TextStyleBase_Linear, TextColorBase_Linear, TextBase_Linear;
	/**
	 * appstickerindex is a single value shared by all five category adapters. The same position in
	 * another category's list therefore also shows the highlight when that list rebinds. oneTime
	 * changes to 1 after the first photo scaling, so the layout listener does nothing on later
	 * passes.
	 */
	int appstickerindex = -1,oneTime = 0;
	private View currentStickerView;
	File camera_fileobj;
	/**
	 * counter gives each text sticker its view id. It is incremented before use, so ids start at
	 * 1. current_textstyle and selectedfilter hold the highlighted row of the font list and of the
	 * filter list; -1 means none.
	 */
	private int counter = 0, decorationindex = -1,current_textstyle = -1,selectedfilter = -1;
	HorizontalColorsBarView TextColorListView;




	/**
	 * Colour source for the text gradient. Each of the three gradient bars has a max of length -
	 * 1, so every progress value is a valid index. The start progresses 10, 25 and 40 set in
	 * onCreate need at least 41 entries.
	 */
	String[] custom_textcolorarray = {"#6D4C41","#C6FF00","#E64A19","#A5D6A7","#00BCD4","#4A148C","#B39DDB","#FFF59D","#00838F","#FFFFFF",
			"#00C853","#E91E63","#8D6E63","#4DD0E1","#FF7043","#FFEB3B","#2196F3","#00695C","#7986CB","#F06292","#1B5E20",
			"#616161","#212121","#AEEA00","#BA68C8","#AD1457","#4527A0","#9E9D24","#3F51B5","#D4E157","#FF6F00","#4DB6AC",
			"#673AB7","#69F0AE","#3E2723","#1565C0","#BBDEFB","#AEEA00","#8E24AA","#1A237E","#000000","#00897B"};


	/**
	 * Index 0 is white, and the filter adapter treats position 0 as "no filter". Keep white first,
	 * or change the position > 0 check to match.
	 */
	String[] filterstringarray  = {
			"#FFFFFF",
			"#6D4C41",
			"#C6FF00",
			"#E64A19",
			"#A5D6A7",
			"#00BCD4",
			"#B39DDB",
			"#FFF59D",
			"#00838F",
			"#00C853",
			"#8D6E63",
			"#4DD0E1",
			"#FF7043",
			"#FFEB3B",
			"#2196F3",
			"#00695C",
			"#7986CB",
			"#F06292",
			"#616161",
			"#AEEA00",
			"#BA68C8",
			"#4527A0",
			"#9E9D24",
			"#FF6F00",
			"#69F0AE",
			"#BBDEFB"
	};

	/**
	 * Reused for both the show and the hide animation of the opacity slider. Each use loads a
	 * fresh animation and sets its duration to 200 ms.
	 */
	Animation Animationobj;

	/**
	 * Replaced by a freshly loaded ad each time one is dismissed. adsHandler posts the delayed
	 * share step and is cleared in onDestroy.
	 */
	private InterstitialAd interstitialAd;
	private Handler adsHandler = new Handler();

	/**
	 * Creates the interstitial with the unit id from R.string.full_fb, attaches the listener and
	 * starts loading. It is called from onCreate so that an ad can be ready by the time of the
	 * first save.
	 */
	void loadFacebookInterstitial() {
		interstitialAd = new InterstitialAd(this,getString(R.string.full_fb));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Replaces the closed ad with a fresh one, so a later save can show another ad.
				interstitialAd.destroy();
				loadFacebookInterstitial();
			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		interstitialAd.loadAd();
	}

	/**
	 * Returns silently when no ad has loaded or the ad is invalidated, so the share flow in
	 * showAdsAfterTime never waits for an ad.
	 */
	void showFacebookInterstitial() {
		if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
			return;
		}
		// Do not show an ad that is expired or invalidated
		if (interstitialAd.isAdInvalidated()) {
			return;
		}
		// Show the ad
		interstitialAd.show();
	}

	/**
	 * Removing pending callbacks stops the 2000 ms runnable from running after this activity is
	 * destroyed. That runnable would otherwise dismiss the dialog, start the share screen and call
	 * finish.
	 */
	@Override
	protected void onDestroy() {
		adsHandler.removeCallbacksAndMessages(null);
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Called only from onPostExecute after a successful save, because it dismisses the
	 * dialogTransparent created there. After 2000 ms it opens the share screen with the saved
	 * path, tries to show an ad, and finishes this activity, unless onDestroy cancelled it first.
	 */
	void showAdsAfterTime() {
		adsHandler.postDelayed(new Runnable() {
			public void run() {
				dialogTransparent.dismiss();
				Intent shareIntent = new Intent(getApplicationContext(), Activity_ImageShare.class);
				shareIntent.putExtra("imgPath", store_filepath.getAbsolutePath());
				startActivity(shareIntent);

				showFacebookInterstitial();
				Activity_Editor_App.this.finish();
			}
		}, 2000);
	}

	/**
	 * The order of steps matters. findById binds the toolbar and category tabs before
	 * ClickHandlersfun attaches their listeners. The palette array is built before the three
	 * colour bars use it. Fonts load before TextStyleAdapter counts them. Both bitmaps are
	 * assigned before the final performClick calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_app);
		loadFacebookInterstitial();
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		//Image ImageLoader
		imgLoader = ImageLoader.getInstance();
		// Thumbnails are cached in memory and on disc. resetViewBeforeLoading clears a recycled
		// sticker cell before its next image arrives, so an old sticker does not flash in a new
		// row.
		DisplayImageOptions displayimgoption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration imgloaderconfig = new ImageLoaderConfiguration.Builder(Activity_Editor_App.this)
				.defaultDisplayImageOptions(displayimgoption).build();
		// Must run before any AppStickersAdapter binds, because binding calls
		// ImageLoader.getInstance().displayImage on this configured singleton.
		imgLoader.init(imgloaderconfig);

		findById();

		//BottomNavdevLayout
		ChangeImage_Linear = findViewById(R.id.ChangeImage_Linear);
		AppSticker_Linear = findViewById(R.id.AppSticker_Linear);
		Opacity_Linear = findViewById(R.id.Opacity_Linear);
		ColorFilterBase_Linear = findViewById(R.id.ColorFilterBase_Linear);
		CropUserPhoto_Linear = findViewById(R.id.CropUserPhoto_Linear);
		ColorFilterListView = findViewById(R.id.ColorFilterListView);

		ColorFilter_close = findViewById(R.id.ColorFilter_close);
		ColorFilter_Linear = findViewById(R.id.ColorFilter_Linear);

		//AppStickers_Linear
		AppHairStickerseListView = findViewById(R.id.AppHariStickerseListView);
		AppGogglesStickerseListView = findViewById(R.id.AppGogglesStickerseListView);
		AppMustacheStickerseListView = findViewById(R.id.AppMustacheStickerseListView);
		AppBeardStickerseListView = findViewById(R.id.AppBeardStickerseListView);
		AppCapsStickerseListView = findViewById(R.id.AppCapsStickerseListView);
		AppStickers_close = findViewById(R.id.AppStickers_close);

		editor_bottomLinear = findViewById(R.id.editor_bottomLinear);
		AppStickers_Linear = findViewById(R.id.AppStickers_Linear);
		editor_RelativeLayout = findViewById(R.id.editor_RelativeLayout);

		//BottomNavdevImages
		iv_CropUserPhoto = findViewById(R.id.iv_CropUserPhoto);
		iv_ColorFilter = findViewById(R.id.iv_ColorFilter);
		iv_UserPhoto = findViewById(R.id.iv_UserPhoto);

		iv_GoNext = findViewById(R.id.iv_GoNext);
		iv_Previous = findViewById(R.id.iv_Previous);
		iv_AppStickers = findViewById(R.id.iv_AppSticker);
		iv_Opacity = findViewById(R.id.iv_Opacity);
		iv_ChangePhoto = findViewById(R.id.iv_ChangeImage);

		ib_seekbar_Close = findViewById(R.id.ib_seekbar_Close);
		seekbar_LinearLayout = findViewById(R.id.opacity_slider_layout);
		slider_LinearLayout = findViewById(R.id.ll_slider_view);
		seekbar_opacityview = findViewById(R.id.slider_view_seek_bar);

		//BottomNavdevText
		app_sticker_view = findViewById(R.id.app_sticker_view);
		user_text_base_view = findViewById(R.id.user_text_base_view);
		image_filter_view = findViewById(R.id.image_filter_view);
		adjust_view = findViewById(R.id.adjust_view);

		app_sticker_txt = findViewById(R.id.app_sticker_txt);
		user_text_base_txt = findViewById(R.id.user_text_base_txt);
		image_filter_txt = findViewById(R.id.image_filter_txt);
		adjust_txt = findViewById(R.id.adjust_txt);

		//ColorFilter


		int size = colorfilter_stringarray.length;
		// Each hex string is parsed once here. Color.parseColor throws IllegalArgumentException on
		// a malformed entry, which would stop onCreate.
		int[] paletteColors = new int[size];
		for(int i=0; i<size; i++)
		{
			paletteColors[i] = Color.parseColor(colorfilter_stringarray[i]);
		}
		ColorFilterListView.setColors(paletteColors);
		ColorFilterListView.setOnColorChangedListener(ColorFilterChangeListeners);

		//AppStickersList


		File hair_dir_path = new File(getFilesDir() + "/Hairstyle_Assets/hairstyles");
		// listFiles returns null when the folder does not exist or cannot be read. The null check
		// then leaves the list empty, and the category shows no items.
		File hair_stickers[] = hair_dir_path.listFiles();
		if (hair_stickers!=null)
			for (int i = 0; i < hair_stickers.length; i++) {
				app_hairstickerslist.add(hair_stickers[i].getAbsolutePath());
			}
		AppStickersAdapter hair_adapter = new AppStickersAdapter(app_hairstickerslist);
		AppHairStickerseListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		AppHairStickerseListView.setAdapter(hair_adapter);


		// Same load-and-bind steps for the goggles folder. This category's list is the one opened
		// first at the end of onCreate.
		File goggles_dir_path = new File(getFilesDir() + "/Hairstyle_Assets/goggles");
		File goggles_stickers[] = goggles_dir_path.listFiles();
		if (goggles_stickers!=null)
			for (int i = 0; i < goggles_stickers.length; i++) {
				app_gogglesstickerslist.add(goggles_stickers[i].getAbsolutePath());
			}
		AppStickersAdapter goggles_adapter = new AppStickersAdapter(app_gogglesstickerslist);
		AppGogglesStickerseListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		AppGogglesStickerseListView.setAdapter(goggles_adapter);

		// Same load-and-bind steps for the mustache folder.
		File mustache_dir_path = new File(getFilesDir() + "/Hairstyle_Assets/mustache");
		File mustache_stickers[] = mustache_dir_path.listFiles();

		if (mustache_stickers!=null)
			for (int i = 0; i < mustache_stickers.length; i++) {
				app_mustachestickerslist.add(mustache_stickers[i].getAbsolutePath());
			}
		AppStickersAdapter mustache_adapter = new AppStickersAdapter(app_mustachestickerslist);
		AppMustacheStickerseListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		AppMustacheStickerseListView.setAdapter(mustache_adapter);


		// Same load-and-bind steps for the beard folder.
		File beard_dir_path = new File(getFilesDir() + "/Hairstyle_Assets/beard");
		File beard_stickers[] = beard_dir_path.listFiles();
		if (beard_stickers!=null)
			for (int i = 0; i < beard_stickers.length; i++) {
				app_beardstickerslist.add(beard_stickers[i].getAbsolutePath());
			}
		AppStickersAdapter beard_adapter = new AppStickersAdapter(app_beardstickerslist);
		AppBeardStickerseListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		AppBeardStickerseListView.setAdapter(beard_adapter);



		// Same load-and-bind steps for the cap folder.
		File cap_dir_path = new File(getFilesDir() + "/Hairstyle_Assets/cap");
		File cap_stickers[] = cap_dir_path.listFiles();
		if (cap_stickers!=null)
			for (int i = 0; i < cap_stickers.length; i++) {
				app_capstickerslist.add(cap_stickers[i].getAbsolutePath());
			}
		AppStickersAdapter cap_adapter = new AppStickersAdapter(app_capstickerslist);
		AppCapsStickerseListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		AppCapsStickerseListView.setAdapter(cap_adapter);

		// Creates the external folder named by Activity_FirstScreen_App.app_name_string if it is
		// absent. The save path built in onOptionsItemSelected lies inside that folder. If the
		// folder cannot be made, the JPEG write fails and the save reports failure.
		app_fileobj = make_app_directory();

		// Fires on every layout of iv_UserPhoto but does its work only on the first call. By then
		// the view has real dimensions; sizes read earlier in onCreate would still be 0.
		iv_UserPhoto.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (oneTime == 0) {
					int height;
					// Fits the crop inside the view and keeps its aspect ratio. A wide or square
					// crop takes the view width: a 1000 x 500 crop in a 720 px wide view gives a
					// height of 500 * 720 / 1000 = 360. A tall crop takes the view height: 600 x
					// 900 in a 1200 px tall view gives a width of 600 * 1200 / 900 = 800. Integer
					// division rounds down. The crop bitmap must be non-null and have a non-zero
					// size.
					if (Activity_ImageCrop.customCropviewbitmap.getWidth() >= Activity_ImageCrop.customCropviewbitmap.getHeight()) {
						int width = iv_UserPhoto.getWidth();
						height = (Activity_ImageCrop.customCropviewbitmap.getHeight() * width) / Activity_ImageCrop.customCropviewbitmap.getWidth();
						Bitmap tmp = Bitmap.createScaledBitmap(Activity_ImageCrop.customCropviewbitmap, width, height, false);
						iv_UserPhoto.setImageBitmap(tmp);
						oneTime = 1;
						// The canvas layout is shrunk to exactly the scaled photo. Sticker
						// centring, text placement and the saved capture therefore all use the
						// photo's bounds rather than the whole screen area.
						editor_RelativeLayout.getLayoutParams().width = width;
						editor_RelativeLayout.getLayoutParams().height = height;
						iv_UserPhoto.getLayoutParams().width = width;
						iv_UserPhoto.getLayoutParams().height = height;
					} else {
						height = iv_UserPhoto.getHeight();
						int width = (Activity_ImageCrop.customCropviewbitmap.getWidth() * height) / Activity_ImageCrop.customCropviewbitmap.getHeight();
						Bitmap tmp = Bitmap.createScaledBitmap(Activity_ImageCrop.customCropviewbitmap, width, height, false);
						iv_UserPhoto.setImageBitmap(tmp);
						oneTime = 1;
						editor_RelativeLayout.getLayoutParams().width = width;
						editor_RelativeLayout.getLayoutParams().height = height;
						iv_UserPhoto.getLayoutParams().width = width;
						iv_UserPhoto.getLayoutParams().height = height;
					}
					// The new sizes take effect in a fresh layout pass, since this runs inside one.
					editor_RelativeLayout.post(new Runnable() {
						public void run() {
							editor_RelativeLayout.requestLayout();
						}
					});
				}
			}
		});


		UsertextBase_Linear = findViewById(R.id.UsertextBase_Linear);
		usertext_Linear = findViewById(R.id.usertext_Linear);
		ImagefilterBase_Linear = findViewById(R.id.ImagefilterBase_Linear);
		AdjustImageBase_Linear = findViewById(R.id.AdjustImageBase_Linear);

		FiltersListView = findViewById(R.id.FiltersListView);
		Adjust_Linear = findViewById(R.id.Adjust_Linear);
		Brightness_seekbar = findViewById(R.id.Brightness_seekbar);
		Contrast_seekbar = findViewById(R.id.Contrast_seekbar);
		Saturation_seekbar = findViewById(R.id.Saturation_seekbar);

		TextBase_Linear = findViewById(R.id.TextBase_Linear);
		TextColorListView = findViewById(R.id.TextColorListView);
		TextStyleListView = findViewById(R.id.TextStyleListView);
		TextShadowListView = findViewById(R.id.TextShadowListView);
		TextOpacity_Linear = findViewById(R.id.TextOpacity_Linear);
		TextOpacity_seekbar = findViewById(R.id.TextOpacity_seekbar);

		TextGradient_Linear = findViewById(R.id.TextGradient_Linear);
		GradientR_seekbar = findViewById(R.id.GradientR_seekbar);
		GradientG_seekbar = findViewById(R.id.GradientG_seekbar);
		GradientB_seekbar = findViewById(R.id.GradientB_seekbar);

		// A max of length - 1 keeps every progress value a valid index into custom_textcolorarray.
		GradientR_seekbar.setMax(custom_textcolorarray.length - 1);
		GradientG_seekbar.setMax(custom_textcolorarray.length - 1);
		GradientB_seekbar.setMax(custom_textcolorarray.length - 1);

		// These run before ClickHandlersfun attaches the listeners, so they change no text
		// sticker. They only decide which gradient colours are used first.
		GradientR_seekbar.setProgress(10);
		GradientG_seekbar.setProgress(25);
		GradientB_seekbar.setProgress(40);

		TextAlignment_Linear = findViewById(R.id.TextAlignment_Linear);
		iv_LeftAlignment = findViewById(R.id.iv_LeftAlignment);
		iv_CenterAlignment = findViewById(R.id.iv_CenterAlignment);
		iv_RightAlignment = findViewById(R.id.iv_RightAlignment);


		iv_Usertext = findViewById(R.id.iv_Usertext);
		iv_Imagefilter = findViewById(R.id.iv_Imagefilter);

		TextColorBase_Linear = findViewById(R.id.TextColorBase_Linear);
		TextStyleBase_Linear = findViewById(R.id.TextStyleBase_Linear);
		TextOpacityBase_Linear = findViewById(R.id.TextOpacityBase_Linear);
		TextShadowBase_Linear = findViewById(R.id.TextShadowBase_Linear);
		TextGradientBase_Linear = findViewById(R.id.TextGradientBase_Linear);
		TextAlignmentBase_Linear = findViewById(R.id.TextAlignmentBase_Linear);
		iv_AdjustImage = findViewById(R.id.iv_AdjustImage);

		iv_TextColor = findViewById(R.id.iv_TextColor);
		iv_TextStyle = findViewById(R.id.iv_TextStyle);
		Adjust_Linear = findViewById(R.id.Adjust_Linear);
		iv_TextAlignment = findViewById(R.id.iv_TextAlignment);
		iv_TextOpacity = findViewById(R.id.iv_TextOpacity);
		iv_TextShadow = findViewById(R.id.iv_TextShadow);
		iv_TextGradient = findViewById(R.id.iv_TextGradient);

		TextBase_Linear = findViewById(R.id.TextBase_Linear);
		TextColor_view = findViewById(R.id.TextColor_view);
		TextStyle_view = findViewById(R.id.TextStyle_view);
		TextOpacity_view = findViewById(R.id.TextOpacity_view);
		TextShadow_view = findViewById(R.id.TextShadow_view);
		TextGradient_view = findViewById(R.id.TextGradient_view);
		TextAlignment_view = findViewById(R.id.TextAlignment_view);


		TextColor_txt = findViewById(R.id.TextColor_txt);
		TextStyle_txt = findViewById(R.id.TextStyle_txt);
		TextOpacity_txt = findViewById(R.id.TextOpacity_txt);
		TextShadow_txt = findViewById(R.id.TextShadow_txt);
		TextGradient_txt = findViewById(R.id.TextGradient_txt);
		TextAlignment_txt = findViewById(R.id.TextAlignment_txt);
		closeTextStickerView = findViewById(R.id.close);
		closeTextStickerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Uses the same paletteColors array as the sticker filter bar, so text colour and text
		// shadow offer the same colours in the same order.
		TextColorListView.setColors(paletteColors);
		TextColorListView.setOnColorChangedListener(ColorFilterChangeListenersForText);
		TextShadowListView.setColors(paletteColors);
		TextShadowListView.setOnColorChangedListener(ColorShadowChangeListenersForTextShadow);


		// Every file in the fonts folder becomes a Typeface in custom_typefacelist, in listFiles
		// order. TextStyleAdapter position n shows and applies entry n.
		File actual_dir_font_path = new File(getFilesDir() + "/Hairstyle_Assets/app_fonts");
		File list_font[] = actual_dir_font_path.listFiles();
		if (list_font!=null)
			for (int i = 0; i < list_font.length; i++) {
				Typeface fontfacetmp = Typeface.createFromFile(list_font[i].getAbsolutePath());
				custom_typefacelist.add(fontfacetmp);
			}

		FiltersListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// One thumbnail for each filterstringarray entry, each drawn from editor_finalbitmap.
		ImageFiltersAdapter FiltersAdapter = new ImageFiltersAdapter(this);
		FiltersListView.setAdapter(FiltersAdapter);


		TextStyleListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		TextStyleAdapter textStyleAdapter = new TextStyleAdapter(this);
		TextStyleListView.setAdapter(textStyleAdapter);

		// Both fields start as the same crop bitmap. editor_finalbitmap feeds the thumbnails;
		// sourcebitmap feeds the adjustments and the no-filter reset.
		editor_finalbitmap = Activity_ImageCrop.customCropviewbitmap;
		sourcebitmap = Activity_ImageCrop.customCropviewbitmap;

		// The listeners must exist before the two performClick calls below; without them those
		// clicks would do nothing.
		ClickHandlersfun();
		// The sticker panel starts hidden in the layout, so this first click makes
		// AppStickers_Linear visible and highlights the sticker tab; the goggles category opens first.
		AppSticker_Linear.performClick();
		txtGoggles.performClick();

	}
	/**
	 * Sets the toolbar as the action bar with an empty title and a white back arrow that routes to
	 * onBackPressed. It then binds the five sticker-category tabs and their underline views. It
	 * must run before ClickHandlersfun, which attaches listeners to those tabs.
	 */
	private void findById() {
		Toolbar toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitle("");
		toolbar.setTitleTextColor(getResources().getColor(R.color.whitecolorvalue));
		setSupportActionBar(toolbar);

		//Setting navigation back icon
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Drawable icon;
		icon = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_left_arrow_angle , null);
		// The arrow is wrapped before setTint so that the tint also applies through the compat
		// wrapper on older platform versions.
		icon = DrawableCompat.wrap(icon);
		DrawableCompat.setTint(icon, getResources().getColor(R.color.whitecolorvalue));
		toolbar.setNavigationIcon(icon);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		txtGoggles = findViewById(R.id.txt_goggles);
		txtHair = findViewById(R.id.txt_hair);
		txtMustache = findViewById(R.id.txt_mustache);
		txtBeard = findViewById(R.id.txt_Beard);
		txtCap = findViewById(R.id.txt_cap);
		viewGoggles = findViewById(R.id.view_goggles);
		viewHair = findViewById(R.id.view_hair);
		viewMustache = findViewById(R.id.view_mustache);
		viewBeard = findViewById(R.id.view_Beard);
		viewCap = findViewById(R.id.view_cap);

	}
	TextView txtBeard,txtCap,txtGoggles,txtHair,txtMustache;
	View viewBeard,viewCap,viewGoggles,viewHair,viewMustache;


	/**
	 * Both icons are tinted white. mutate gives each drawable its own state, so the colour filter
	 * does not change other uses of the same resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_menu, menu);
		MenuItem menuDone = menu.findItem(R.id.action_done);
		MenuItem menuCamera = menu.findItem(R.id.action_camera);

		Drawable drawable1 =ResourcesCompat.getDrawable(getResources(),R.drawable.ic_done, null);
		drawable1.mutate().setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
		menuDone.setIcon(drawable1);

		Drawable drawable2 =ResourcesCompat.getDrawable(getResources(),R.drawable.ic_frame_landscape, null);
		drawable2.mutate().setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
		menuCamera.setIcon(drawable2);

		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * The camera item opens the camera-or-gallery dialog and the done item runs the save. Both
	 * cases fall through to the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_camera) {
			methodto_select_userimage();
		}else if (id == R.id.action_done) {

			try {
				// Both frame-clearing calls run before the capture, so sticker frames and text
				// editing controls do not appear in the saved image. Empty text stickers are also
				// removed at this point.
				AddUserText_borderhandler();
				removeImageViewControll();

				try {
					// Each save gets a new file name built from the current time in milliseconds,
					// so earlier saves are not overwritten.
					path = Environment.getExternalStorageDirectory() + "/" + Activity_FirstScreen_App.app_name_string + "/Stylepic_" +
							System.currentTimeMillis() + ".jpg";

					// Assigned before execute because doInBackground writes to store_filepath. The
					// path field is read afterwards by the media scan.
					store_filepath = new File(path);

					// A new task is created for each save, because an AsyncTask instance can run
					// only once.
					new ImageSaveHandler().execute();

				} catch (Exception e) {
					Log.e("err", e.getMessage() + "-");

					Toast.makeText(this,"Saving failed!",Toast.LENGTH_SHORT).show();

				}
			} catch (Exception err) { }

		}
		return super.onOptionsItemSelected(item);
	}





	/**
	 * Full path string of the last save. onPostExecute hands it to the media scanner.
	 */
	String path;
	//----------------------------AsyncTask-------------------------------//
	class ImageSaveHandler extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown from onPreExecute until onPostExecute. The task captures the canvas on the UI
		 * thread in onPreExecute, trims and writes the JPEG in doInBackground, then scans and
		 * hands off in onPostExecute.
		 */
		ProgressDialog progressDialog;
		/**
		 * Written in doInBackground and read in onPostExecute, where it chooses between the share
		 * hand-off and the failure toast.
		 */
		boolean saved;
		Bitmap capturedBitmap;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The canvas is captured here, on the UI thread that draws it, as it is at done.
			editor_RelativeLayout.postInvalidate();
			editor_RelativeLayout.setDrawingCacheEnabled(true);
			editor_RelativeLayout.buildDrawingCache();
			// The drawing cache renders the layout with all its children, so the capture holds the
			// photo with its tint plus every image and text sticker.
			capturedBitmap = Bitmap.createBitmap(editor_RelativeLayout.getDrawingCache());
			editor_RelativeLayout.destroyDrawingCache();
			progressDialog = new ProgressDialog(Activity_Editor_App.this);
			progressDialog.setMessage("Saving your image . . .");
			// Not cancellable, so the user can't interact with the editor while it is being
			// saved.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// try-with-resources closes the stream on every path. Any exception, whether from
			// opening the file, trimming or compressing, leaves saved false.
			try (FileOutputStream fos = new FileOutputStream(store_filepath)) {
				Bitmap bitmap = methodto_trim_bitmap(capturedBitmap);
				// Writes the trimmed capture as JPEG at quality 80. flush runs before the stream
				// closes, so all bytes are written by the time saved becomes true.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				saved = true;
			}catch (Exception e){
				saved  = false;
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (saved){
				// Registers the new file with the media store so that galleries list it. The
				// callback only logs the scanned path and URI.
				MediaScannerConnection.scanFile(Activity_Editor_App.this, new String[]
						                {path}, null, new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String path, Uri uri)
					{
						Log.e("ExternalStorage", "Scanned " + path + ":");
						Log.e("ExternalStorage", "-> uri=" + uri);
					}
				});
				progressDialog.dismiss();

				// This dialog is full-screen, not cancellable and has a transparent background. It
				// stays over the editor for the 2000 ms before showAdsAfterTime opens the share
				// screen.
				dialogTransparent = new Dialog(Activity_Editor_App.this, android.R.style.Theme_Black);
				View layoutview = LayoutInflater.from(Activity_Editor_App.this).inflate(R.layout.layout_remove_border,null);
				dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent);
				dialogTransparent.setContentView(layoutview);
				dialogTransparent.setCancelable(false);
				dialogTransparent.show();

				showAdsAfterTime();
			}else {
				// On failure the editor stays open with all edits in place, so the user can press
				// done again.
				progressDialog.dismiss();
				Toast.makeText(Activity_Editor_App.this,"Saving failed!",Toast.LENGTH_SHORT).show();
			}
		}
	}



	/**
	 * Attaches every panel, tab and seek-bar listener, once, from onCreate after all views are
	 * bound. The bottom tabs share one pattern: the chosen tab's underline, label and icon take
	 * selectedcolorvalue, and the other tabs go back to colorPrimary and white.
	 */
	void ClickHandlersfun(){
		ChangeImage_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_ChangePhoto.setImageResource(R.drawable.galleryeditor_presed);
				iv_AppStickers.setImageResource(R.drawable.hairstyleeditor_unpresed);
				iv_Opacity.setImageResource(R.drawable.opacityeditor_unpresed);
				iv_ColorFilter.setImageResource(R.drawable.color_filtereditor_unpresed);

				AppStickers_Linear.setVisibility(View.GONE);
				seekbar_LinearLayout.setVisibility(View.GONE);
				ColorFilter_Linear.setVisibility(View.GONE);

				// The 100 ms delays used by many buttons here let the pressed icon show before the
				// next screen or dialog opens. Here the icon is reset to unpressed just before the
				// dialog opens.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						iv_ChangePhoto.setImageResource(R.drawable.galleryeditor_unpresed);
						methodto_select_userimage();
					}
				}, 100);

			}
		});
		// Toggles the sticker panel. If it is hidden, it becomes visible and the opacity slider is
		// hidden. If it is visible, it is hidden and the bottom bar is shown. The first call, from
		// onCreate, opens it.
		AppSticker_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app_sticker_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				app_sticker_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				iv_AppStickers.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

				user_text_base_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				user_text_base_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Usertext.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				image_filter_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				image_filter_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Imagefilter.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				adjust_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				adjust_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_AdjustImage.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				ColorFilter_Linear.setVisibility(View.GONE);
				Adjust_Linear.setVisibility(View.GONE);
				FiltersListView.setVisibility(View.GONE);

				if (AppStickers_Linear.getVisibility() == View.GONE) {
					AppStickers_Linear.setVisibility(View.VISIBLE);
					seekbar_LinearLayout.setVisibility(View.GONE);

				} else {
					AppStickers_Linear.setVisibility(View.GONE);
					editor_bottomLinear.setVisibility(View.VISIBLE);
				}
			}
		});
		// Toggles the opacity slider for an image sticker. With none bordered it targets the
		// newest sticker. With no stickers at all it only shows a toast.
		Opacity_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorFilter_Linear.setVisibility(View.GONE);
				AppStickers_Linear.setVisibility(View.GONE);
				boolean is_Focussedonsticker = false;
				for (int i = 0; i < stickerlist.size(); i++) {

					boolean isSelectedStickerView = stickerlist.get(i).getBorderVisbilty();
					if (isSelectedStickerView) {
						is_Focussedonsticker = true;
					}
				}
				// A bordered sticker was already set as targetSticker by the touch and seek
				// callbacks, so targetSticker is not reassigned here.
				if (is_Focussedonsticker) {
					AppStickers_Linear.setVisibility(View.GONE);
					methodtoopen_opacityseekbar();
				} else if (stickerlist.size() > 0) {
					AppStickers_Linear.setVisibility(View.GONE);
					methodtoopen_opacityseekbar();
					// Assigned after the slider opens. The slider's own listener retargets again
					// at the start of each drag if some sticker has a border.
					targetSticker = stickerlist.get(stickerlist.size() - 1);

				} else {
					Toast.makeText(Activity_Editor_App.this, "Please add sticker to apply opacity", Toast.LENGTH_SHORT).show();
				}
			}
		});



		// Opens the colour palette only when at least one sticker exists, targeting the newest one
		// if none is bordered. When the palette is already open, a click closes it and resets the
		// icon.
		ColorFilterBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seekbar_LinearLayout.setVisibility(View.GONE);
				AppStickers_Linear.setVisibility(View.GONE);
				if (ColorFilter_Linear.getVisibility() == View.GONE) {

					boolean haveStickerAdded = false;
					for (int i = 0; i < stickerlist.size(); i++) {

						boolean isSelectedStickerView = stickerlist.get(i).getBorderVisbilty();
						if (isSelectedStickerView) {
							haveStickerAdded = true;
						}

					}
					if (haveStickerAdded) {
						AppStickers_Linear.setVisibility(View.GONE);
						ColorFilter_Linear.setVisibility(View.VISIBLE);

					} else if (stickerlist.size() > 0) {
						AppStickers_Linear.setVisibility(View.GONE);
						ColorFilter_Linear.setVisibility(View.VISIBLE);
						targetSticker = stickerlist.get(stickerlist.size() - 1);

					} else {
						Toast.makeText(Activity_Editor_App.this, "Add sticker first !!", Toast.LENGTH_SHORT).show();
					}
				}else {
					iv_ColorFilter.setImageResource(R.drawable.color_filtereditor_unpresed);
					ColorFilter_Linear.setVisibility(View.GONE);
				}
			}
		});
		// Closes the palette after 100 ms and brings back the bottom bar.
		ColorFilter_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						iv_ColorFilter.setImageResource(R.drawable.color_filtereditor_unpresed);
						ColorFilter_Linear.setVisibility(View.GONE);
						editor_bottomLinear.setVisibility(View.VISIBLE);
					}
				}, 100);

			}
		});
		// Sends the user back to the crop screen with "from" set to "editor" and request code 501.
		// onActivityResult handles that code by swapping in the new crop.
		CropUserPhoto_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppStickers_Linear.setVisibility(View.GONE);
				seekbar_LinearLayout.setVisibility(View.GONE);
				ColorFilter_Linear.setVisibility(View.GONE);

				new Handler().postDelayed(new Runnable() {
					public void run() {
						iv_CropUserPhoto.setImageResource(R.drawable.crop_imageeditor_unpresed);
						Intent imgcropintent = new Intent(Activity_Editor_App.this, Activity_ImageCrop.class);
						imgcropintent.putExtra("from","editor");
						startActivityForResult(imgcropintent,501);
					}
				}, 100);
			}
		});
		AppStickers_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						AppStickers_Linear.setVisibility(View.GONE);
						editor_bottomLinear.setVisibility(View.VISIBLE);
					}
				}, 100);


			}
		});
		// Visibility is checked inside the runnable, because within the 100 ms another handler may
		// already have hidden the slider.
		ib_seekbar_Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (seekbar_LinearLayout.getVisibility() == View.VISIBLE) {
							seekbar_LinearLayout.setVisibility(View.GONE);
							Animationobj = AnimationUtils.loadAnimation(Activity_Editor_App.this, R.anim.hide_opacity_animation);
							Animationobj.setDuration(200);
							seekbar_LinearLayout.startAnimation(Animationobj);
							iv_Opacity.setImageResource(R.drawable.opacityeditor_unpresed);
						}
					}
				}, 100);


			}
		});

		// A tap on empty canvas ends any editing. It hides the keyboard, keeps the last bordered
		// sticker as targetSticker, leaves text mode, clears every frame, marks the sticker tab
		// and reopens the sticker panel.
		editor_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Runs before removeImageViewControll clears the borders, so the bordered sticker
				// is recorded as the target first. If several are bordered, the last one in
				// stickerlist wins.
				for (int i = 0; i < stickerlist.size(); i++) {

					boolean isSelectedStickerView = stickerlist.get(i).getBorderVisbilty();
					if (isSelectedStickerView) {
						targetSticker = stickerlist.get(i);
					}

				}
				usertext_Linear.setVisibility(View.GONE);
				TextBase_Linear.setVisibility(View.GONE);
				closeTextStickerView.setVisibility(View.GONE);
				editor_bottomLinear.setVisibility(View.VISIBLE);
				// Disables the controls of every text sticker and removes any left empty, before
				// the image frames are cleared.
				AddUserText_borderhandler();
				removeImageViewControll();
				ColorFilter_Linear.setVisibility(View.GONE);
				app_sticker_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				app_sticker_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				iv_AppStickers.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

				user_text_base_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				user_text_base_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Usertext.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				image_filter_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				image_filter_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Imagefilter.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				adjust_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				adjust_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_AdjustImage.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				ColorFilter_Linear.setVisibility(View.GONE);
				Adjust_Linear.setVisibility(View.GONE);
				FiltersListView.setVisibility(View.GONE);

				if (AppStickers_Linear.getVisibility() == View.GONE) {
					AppStickers_Linear.setVisibility(View.VISIBLE);
					seekbar_LinearLayout.setVisibility(View.GONE);
				}

			}
		});


		// Progress goes unchanged to setAlphaProg of the current target. Before any sticker is
		// added, the change is ignored.
		seekbar_opacityview.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {

				if (targetSticker != null) {
					targetSticker.setAlphaProg(progressValue);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Retargets to the bordered sticker when a drag starts. If none shows a border,
				// the previous targetSticker is kept.
				for (int i = 0; i < stickerlist.size(); i++) {

					boolean isSelectedStickerView = stickerlist.get(i).getBorderVisbilty();
					if (isSelectedStickerView) {
						targetSticker = stickerlist.get(i);
					}

				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// Each category tab underlines itself, whites out the other four and shows only its own
		// list. The five handlers below differ only in which category they choose.
		txtHair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHair.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				viewGoggles.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewMustache.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewBeard.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewCap.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));

				AppHairStickerseListView.setVisibility(View.VISIBLE);
				AppGogglesStickerseListView.setVisibility(View.GONE);
				AppMustacheStickerseListView.setVisibility(View.GONE);
				AppBeardStickerseListView.setVisibility(View.GONE);
				AppCapsStickerseListView.setVisibility(View.GONE);
			}
		});
		txtGoggles.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHair.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewGoggles.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				viewMustache.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewBeard.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewCap.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));

				AppHairStickerseListView.setVisibility(View.GONE);
				AppGogglesStickerseListView.setVisibility(View.VISIBLE);
				AppMustacheStickerseListView.setVisibility(View.GONE);
				AppBeardStickerseListView.setVisibility(View.GONE);
				AppCapsStickerseListView.setVisibility(View.GONE);
			}
		});
		txtMustache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHair.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewGoggles.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewMustache.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				viewBeard.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewCap.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));

				AppHairStickerseListView.setVisibility(View.GONE);
				AppGogglesStickerseListView.setVisibility(View.GONE);
				AppMustacheStickerseListView.setVisibility(View.VISIBLE);
				AppBeardStickerseListView.setVisibility(View.GONE);
				AppCapsStickerseListView.setVisibility(View.GONE);
			}
		});
		txtBeard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHair.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewGoggles.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewMustache.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewBeard.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				viewCap.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));

				AppHairStickerseListView.setVisibility(View.GONE);
				AppGogglesStickerseListView.setVisibility(View.GONE);
				AppMustacheStickerseListView.setVisibility(View.GONE);
				AppBeardStickerseListView.setVisibility(View.VISIBLE);
				AppCapsStickerseListView.setVisibility(View.GONE);
			}
		});
		txtCap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHair.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewGoggles.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewMustache.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewBeard.setBackgroundColor(getResources().getColor(R.color.whitecolorvalue));
				viewCap.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));

				AppHairStickerseListView.setVisibility(View.GONE);
				AppGogglesStickerseListView.setVisibility(View.GONE);
				AppMustacheStickerseListView.setVisibility(View.GONE);
				AppBeardStickerseListView.setVisibility(View.GONE);
				AppCapsStickerseListView.setVisibility(View.VISIBLE);
			}
		});

		// Enters text mode. The bottom bar becomes INVISIBLE and so keeps its space, the text
		// tools appear, and a new text sticker is added 100 ms later. Each press adds another text
		// sticker.
		UsertextBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app_sticker_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				app_sticker_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_AppStickers.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				user_text_base_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				user_text_base_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				iv_Usertext.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

				image_filter_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				image_filter_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Imagefilter.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				adjust_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				adjust_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_AdjustImage.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				editor_bottomLinear.setVisibility(View.INVISIBLE);

				AppStickers_Linear.setVisibility(View.GONE);
				ColorFilter_Linear.setVisibility(View.GONE);
				Adjust_Linear.setVisibility(View.GONE);
				FiltersListView.setVisibility(View.GONE);

				usertext_Linear.setVisibility(View.VISIBLE);
				TextBase_Linear.setVisibility(View.VISIBLE);
				closeTextStickerView.setVisibility(View.VISIBLE);

				new Handler().postDelayed(new Runnable() {
					public void run() {
						methodto_AddUserText();
					}
				}, 100);

			}
		});

		// Hides every other panel, then shows the filter strip, or hides it if it was already
		// showing.
		ImagefilterBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				app_sticker_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				app_sticker_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_AppStickers.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				user_text_base_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				user_text_base_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Usertext.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				image_filter_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				image_filter_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				iv_Imagefilter.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

				adjust_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				adjust_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_AdjustImage.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				editor_bottomLinear.setVisibility(View.VISIBLE);
				AppStickers_Linear.setVisibility(View.GONE);
				ColorFilter_Linear.setVisibility(View.GONE);
				Adjust_Linear.setVisibility(View.GONE);
				usertext_Linear.setVisibility(View.GONE);
				TextBase_Linear.setVisibility(View.GONE);
				closeTextStickerView.setVisibility(View.GONE);

				if (FiltersListView.getVisibility() == View.GONE) {
					FiltersListView.setVisibility(View.VISIBLE);
				} else {
					FiltersListView.setVisibility(View.GONE);
				}
			}
		});

		// Same toggle for the brightness, contrast and saturation panel.
		AdjustImageBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app_sticker_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				app_sticker_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_AppStickers.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				user_text_base_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				user_text_base_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Usertext.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				image_filter_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				image_filter_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				iv_Imagefilter.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				adjust_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				adjust_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				iv_AdjustImage.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

				editor_bottomLinear.setVisibility(View.VISIBLE);
				AppStickers_Linear.setVisibility(View.GONE);
				ColorFilter_Linear.setVisibility(View.GONE);
				usertext_Linear.setVisibility(View.GONE);
				TextBase_Linear.setVisibility(View.GONE);
				closeTextStickerView.setVisibility(View.GONE);
				FiltersListView.setVisibility(View.GONE);

				if (Adjust_Linear.getVisibility() == View.GONE) {
					Adjust_Linear.setVisibility(View.VISIBLE);
				} else {
					Adjust_Linear.setVisibility(View.GONE);
				}
			}
		});

		// The brightness bar runs from 0 to 100, with 50 as the neutral middle.
		Brightness_seekbar.setMax(100);
		Brightness_seekbar.setProgress(50);
		Brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean b) {

				// Maps progress to a channel offset of 5.1 * value - 255: 0 gives -255, 50 gives 0
				// and 100 gives 255.
				brightness_float = 5.1f * value - 255.0f;
				// Only offsets from -170 to 220 are applied, which is progress 17 to 93; progress
				// 16 gives -173.4 and 94 gives 224.4. Outside that range the photo keeps its last
				// applied look, but brightness_float still holds the new value, and the next
				// contrast or saturation change uses it.
				if (brightness_float >= -170 && brightness_float <=220) {
					Bitmap tmpbitmap = setBrightnessContrastSaturation(contrast_float, brightness_float, saturation_float);
					iv_UserPhoto.setImageBitmap(tmpbitmap);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});



		// Contrast scale from 0.0 to 3.0 in steps of 0.1. Until the bar first moves,
		// contrast_float stays at its default 1.0, not the 1.5 that the start position 15
		// represents.
		Contrast_seekbar.setMax(30);
		Contrast_seekbar.setProgress(15);
		Contrast_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Progress i becomes a multiplier of 0.1 * i. At 10 the colours are unchanged, at
				// 20 each channel doubles before the offset, and at 0 only the brightness offset
				// remains.
				contrast_float = 0.1f * i;
				// Each change redraws the whole full-size sourcebitmap on the UI thread with all
				// three current values, then shows the result. The filter tint, which is set on
				// the view, stays on top.
				Bitmap tmpbitmap = setBrightnessContrastSaturation(contrast_float, brightness_float, saturation_float);
				iv_UserPhoto.setImageBitmap(tmpbitmap);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});



		// Saturation runs from 0 to 256 and starts at 256, which is full saturation.
		Saturation_seekbar.setMax(256);
		Saturation_seekbar.setProgress(256);
		Saturation_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

				// 256 gives 1.0, the original colour; 128 gives 0.5; 0 gives grey.
				saturation_float = i / 256f;
				Bitmap tmpbitmap = setBrightnessContrastSaturation(contrast_float, brightness_float, saturation_float);
				iv_UserPhoto.setImageBitmap(tmpbitmap);
				Log.e("abc", " progress ::: " + i);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});


		// Text opacity starts at 100. Progress 0 is skipped, so this bar cannot make the text
		// fully invisible. Progress 40 gives an opacity of 0.4.
		TextOpacity_seekbar.setProgress(100);
		TextOpacity_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

				if(progress>0){
					if (currentTextSticker != null) {
						currentTextSticker.adjustOpacity(progress / 100f);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Each gradient bar picks one entry of custom_textcolorarray. Every listener also reads
		// the other two bars, so the sticker always receives the full set of three colours. At the
		// start positions, entries 10, 25 and 40 are used.
		GradientR_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

				if (currentTextSticker != null) {
					int R_progress = progress;
					int G_progress = GradientG_seekbar.getProgress();
					int B_progress = GradientB_seekbar.getProgress();

					int Color1  = Color.parseColor(custom_textcolorarray[R_progress]);
					int Color2  = Color.parseColor(custom_textcolorarray[G_progress]);
					int Color3  = Color.parseColor(custom_textcolorarray[B_progress]);
					currentTextSticker.setGradient(Color1,Color2,Color3);

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		GradientG_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

				if (currentTextSticker != null) {
					int R_progress = GradientR_seekbar.getProgress();
					int G_progress = progress;
					int B_progress = GradientB_seekbar.getProgress();

					int Color1  = Color.parseColor(custom_textcolorarray[R_progress]);
					int Color2  = Color.parseColor(custom_textcolorarray[G_progress]);
					int Color3  = Color.parseColor(custom_textcolorarray[B_progress]);
					currentTextSticker.setGradient(Color1,Color2,Color3);

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		GradientB_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

				if (currentTextSticker != null) {
					int R_progress = GradientR_seekbar.getProgress();
					int G_progress = GradientG_seekbar.getProgress();
					int B_progress = progress;

					int Color1  = Color.parseColor(custom_textcolorarray[R_progress]);
					int Color2  = Color.parseColor(custom_textcolorarray[G_progress]);
					int Color3  = Color.parseColor(custom_textcolorarray[B_progress]);
					currentTextSticker.setGradient(Color1,Color2,Color3);

				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// The alignment icon highlight changes even when no text sticker exists; in that case a
		// toast is shown instead of a change.
		iv_LeftAlignment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_RightAlignment.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
				iv_CenterAlignment.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
				iv_LeftAlignment.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

				if (currentTextSticker != null) {
					currentTextSticker.setTextGravity(Gravity.LEFT);
				} else {
					Toast.makeText(Activity_Editor_App.this, "Add sticker first !!", Toast.LENGTH_SHORT).show();
				}


			}
		});

		iv_CenterAlignment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_RightAlignment.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
				iv_CenterAlignment.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
				iv_LeftAlignment.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

				if (currentTextSticker != null) {
					currentTextSticker.setTextGravity(Gravity.CENTER);
				} else {
					Toast.makeText(Activity_Editor_App.this, "Add sticker first !!", Toast.LENGTH_SHORT).show();
				}

			}
		});

		iv_RightAlignment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_RightAlignment.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
				iv_CenterAlignment.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
				iv_LeftAlignment.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

				if (currentTextSticker != null) {
					currentTextSticker.setTextGravity(Gravity.RIGHT);
				} else {
					Toast.makeText(Activity_Editor_App.this, "Add sticker first !!", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// The text-tool tabs share one pattern: the chosen tab is highlighted, and its panel is
		// shown alone if hidden; if it was showing, all six text panels are hidden. The colour tab
		// also resets its icon when closing.
		TextColorBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextColor_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				TextStyle_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextOpacity_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextShadow_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextGradient_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextAlignment_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

				TextColor_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				TextStyle_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextOpacity_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextShadow_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextGradient_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextAlignment_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));

				iv_TextColor.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextAlignment.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextGradient.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextShadow.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextOpacity.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextStyle.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				if (TextColorListView.getVisibility() == View.GONE) {
					TextColorListView.setVisibility(View.VISIBLE);
					TextStyleListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				} else {
					iv_TextColor.setImageResource(R.drawable.font_color_unpresed);
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				}

			}
		});

		// Font list toggle, same pattern as the colour tab.
		TextStyleBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextColor_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextStyle_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				TextOpacity_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextShadow_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextGradient_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextAlignment_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

				TextColor_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextStyle_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				TextOpacity_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextShadow_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextGradient_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextAlignment_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));

				iv_TextColor.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextAlignment.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextGradient.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextShadow.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextOpacity.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextStyle.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);


				if (TextStyleListView.getVisibility() == View.GONE) {
					TextStyleListView.setVisibility(View.VISIBLE);
					TextColorListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				} else {
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				}
			}
		});


		// Opacity bar toggle, same pattern.
		TextOpacityBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextColor_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextStyle_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextOpacity_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				TextShadow_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextGradient_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextAlignment_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


				TextColor_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextStyle_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextOpacity_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				TextShadow_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextGradient_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextAlignment_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));

				iv_TextColor.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextAlignment.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextGradient.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextShadow.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextOpacity.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextStyle.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				if (TextOpacity_Linear.getVisibility() == View.GONE) {
					TextOpacity_Linear.setVisibility(View.VISIBLE);
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);

				} else {
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				}
			}
		});

		// Shadow colour bar toggle, same pattern.
		TextShadowBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextColor_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextStyle_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextOpacity_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextShadow_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				TextGradient_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextAlignment_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


				TextColor_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextStyle_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextOpacity_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextShadow_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				TextGradient_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextAlignment_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));

				iv_TextColor.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextAlignment.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextGradient.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextShadow.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextOpacity.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextStyle.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				if (TextShadowListView.getVisibility() == View.GONE) {
					TextOpacity_Linear.setVisibility(View.GONE);
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.VISIBLE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				} else {
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				}

			}
		});

		// Gradient bars toggle, same pattern.
		TextGradientBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextColor_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextStyle_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextOpacity_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextShadow_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextGradient_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
				TextAlignment_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


				TextColor_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextStyle_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextOpacity_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextShadow_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextGradient_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
				TextAlignment_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));

				iv_TextColor.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextAlignment.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextGradient.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextShadow.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextOpacity.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextStyle.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				if (TextGradient_Linear.getVisibility() == View.GONE) {

					TextOpacity_Linear.setVisibility(View.GONE);
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);

					TextGradient_Linear.setVisibility(View.VISIBLE);
				} else {
					TextShadowListView.setVisibility(View.GONE);
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);

				}

			}
		});

		// Alignment buttons toggle, same pattern.
		TextAlignmentBase_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextColor_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextStyle_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextOpacity_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextShadow_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextGradient_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				TextAlignment_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));

				TextColor_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextStyle_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextOpacity_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextShadow_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextGradient_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
				TextAlignment_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));

				iv_TextColor.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextAlignment.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextGradient.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextShadow.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextOpacity.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);
				iv_TextStyle.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

				if (TextAlignment_Linear.getVisibility() == View.GONE) {

					TextOpacity_Linear.setVisibility(View.GONE);
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextShadowListView.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.VISIBLE);
				} else {
					TextShadowListView.setVisibility(View.GONE);
					TextColorListView.setVisibility(View.GONE);
					TextStyleListView.setVisibility(View.GONE);
					TextOpacity_Linear.setVisibility(View.GONE);
					TextGradient_Linear.setVisibility(View.GONE);
					TextAlignment_Linear.setVisibility(View.GONE);
				}
				
			}
		});


	}

	/**
	 * Shows a picker dialog. The camera choice starts a capture with request 555 and the gallery
	 * choice starts a pick with 666; both results come back to onActivityResult. Back cancels the
	 * dialog, but a touch outside does not.
	 */
	void methodto_select_userimage(){

		final Dialog select_userimage = new Dialog(Activity_Editor_App.this);
		select_userimage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		select_userimage.setContentView(R.layout.select_userimagedialog);
		select_userimage.setCancelable(true);
		select_userimage.setCanceledOnTouchOutside(false);

		LinearLayout CameraButton,GalleryButton;
		ImageView closebtnimage;

		closebtnimage = select_userimage.findViewById(R.id.popup_close);
		CameraButton = select_userimage.findViewById(R.id.CameraButton);
		GalleryButton = select_userimage.findViewById(R.id.GalleryButton);


		CameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				new Handler().postDelayed(new Runnable() {
					public void run() {

						// Temp file for the photo taken by the camera
						if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
							// The file name is fixed, so each capture overwrites the previous one.
							// onActivityResult reads camera_fileobj again to load the photo.
							// Without mounted external storage, the app's internal files folder is
							// used.
							camera_fileobj = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
						}
						else{
							camera_fileobj = new File(getFilesDir(), "temp_photo.jpeg");

						}
						// Code 555 is matched in onActivityResult to load the captured file.
						int request_Code = 555;
						Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera app writes the full image to this file URI rather than
						// returning it in the result intent.
						camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camera_fileobj));
						startActivityForResult(camera_intent, request_Code);
						select_userimage.dismiss();

					}
				}, 100);

			}
		});
		GalleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Handler().postDelayed(new Runnable() {
					public void run() {

						//This is for the photo from Gallery
						Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Limits the pick to images.
						i.setType("image/*");
						int photo_pick_code = 666;    //photo_pick_code numeric value
						startActivityForResult(i, photo_pick_code);
						select_userimage.dismiss();
					}
				}, 100);
			}
		});
		closebtnimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Handler().postDelayed(new Runnable() {
					public void run() {

						select_userimage.dismiss();

					}
				}, 100);

			}
		});
		select_userimage.show();

	}
	/**
	 * Toggles the opacity slider with a 200 ms animation and swaps the opacity icon between
	 * pressed and unpressed to match.
	 */
	private void methodtoopen_opacityseekbar() {
		if (seekbar_LinearLayout.getVisibility() == View.GONE) {
			seekbar_LinearLayout.setVisibility(View.VISIBLE);
			Animationobj = AnimationUtils.loadAnimation(Activity_Editor_App.this, R.anim.show_opacity_animation);
			Animationobj.setDuration(200);
			seekbar_LinearLayout.startAnimation(Animationobj);
			iv_Opacity.setImageResource(R.drawable.opacityeditor_presed);
		} else {
			iv_Opacity.setImageResource(R.drawable.opacityeditor_unpresed);
			seekbar_LinearLayout.setVisibility(View.GONE);
			Animationobj = AnimationUtils.loadAnimation(Activity_Editor_App.this, R.anim.hide_opacity_animation);
			Animationobj.setDuration(200);
			seekbar_LinearLayout.startAnimation(Animationobj);
		}
	}

	/**
	 * Returns the app's folder on external storage and creates it if absent. Either SDK branch
	 * uses the external storage root as the base. When the folder cannot be created, the root
	 * itself is returned.
	 */
	File make_app_directory(){
		File maindir;
		if (Build.VERSION.SDK_INT < 8) {
			maindir = Environment.getExternalStorageDirectory();
		} else {
			maindir = Environment.getExternalStorageDirectory();
		}

		if (maindir == null) {
			return Environment.getExternalStorageDirectory();
		}
		File app_dir = new File(maindir, Activity_FirstScreen_App.app_name_string);
		if (app_dir.exists()) {
			return app_dir;
		}
		// mkdirs also creates any missing parents. If it fails, saves aimed at the app folder will
		// fail to open their file.
		if (app_dir.mkdirs()) {
			return app_dir; //directory is created;
		} else {
			return Environment.getExternalStorageDirectory();
		}
	}


	/**
	 * Only RESULT_OK results are handled; a cancel leaves the editor unchanged. Camera (555) and
	 * gallery (666) results never reach the canvas directly. Each stores the loaded bitmap in
	 * Activity_FirstScreen_App.userImageBitmap and opens the crop screen with request 501, and
	 * only that crop result replaces the photo.
	 */
	@Override
	protected void onActivityResult(int request_code, int result_code, Intent data) {
		if (result_code == RESULT_OK) {

			if (request_code == 501) {                          //crop_code
				// Shows the new crop whole, in its own shape, in the canvas. Adjustments, filter
				// index 0 and the filter thumbnails work on the new crop from now on.
				iv_UserPhoto.setImageBitmap(Activity_ImageCrop.customCropviewbitmap);
				editor_finalbitmap = Activity_ImageCrop.customCropviewbitmap;
				sourcebitmap = Activity_ImageCrop.customCropviewbitmap;
				FiltersListView.getAdapter().notifyDataSetChanged();
			}
			if (request_code == 555) {                                                          //photo_capture_code(555)
				Bitmap bitmap = null;
				try {
					// Compressor downsizes the captured file before it is shown. On any failure the
					// crop screen does not open and a toast says so.
					bitmap = new Compressor(Activity_Editor_App.this).compressToBitmap(camera_fileobj);
					// Stored in the static field and shown before the crop screen starts.
					Activity_FirstScreen_App.userImageBitmap = bitmap;
					iv_UserPhoto.setImageBitmap(Activity_FirstScreen_App.userImageBitmap);


					// The crop result comes back as 501 and swaps in the new photo.
					Intent img_crop = new Intent(Activity_Editor_App.this, Activity_ImageCrop.class);
					img_crop.putExtra("from","editor");
					startActivityForResult(img_crop, 501);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_SHORT).show();
				}
			}

			if (request_code == 666) {											//photo_pick_code(666)

				// A null result intent carries no image URI, so nothing happens.
				if (data != null) {
					Uri selectedImage = data.getData();
					String datapathhandler_gallery = null;
					try {

						// Tries an activity-managed query first, then a content resolver query. If
						// the second also fails, a toast appears, but the load attempt below still
						// runs.
						datapathhandler_gallery = getGalleryPathHandler1(selectedImage);

					} catch (Exception e) {
						try {
							datapathhandler_gallery = getGalleryPathHandler2(getApplicationContext(), selectedImage);

						} catch (Exception e1) {

							Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_SHORT).show();
						}
					}
					try {
						// If both lookups failed the path is null. new File(null) then throws
						// NullPointerException, which is caught below; any failure here shows the
						// toast too.
						Bitmap bitmap = new Compressor(this).compressToBitmap(new File(datapathhandler_gallery));
						Activity_FirstScreen_App.userImageBitmap = bitmap;

						iv_UserPhoto.setImageBitmap(Activity_FirstScreen_App.userImageBitmap);


						Intent img_crop = new Intent(Activity_Editor_App.this, Activity_ImageCrop.class);
						img_crop.putExtra("from","editor");
						startActivityForResult(img_crop, 501);

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

	/**
	 * Filled from the fonts folder in onCreate. TextStyleAdapter takes its item count and each
	 * row's font from it.
	 */
	ArrayList<Typeface> custom_typefacelist = new ArrayList<>();

	/**
	 * Places a new image sticker 140 dp square, centred on the canvas, bordered and selected as
	 * targetSticker. decoindex is stored as the sticker's RES_ID.
	 */
	void methodto_addAppStickers(int decoindex, Bitmap bitmapsticker) {
		StickerDataUtils data = new StickerDataUtils();
		// Centres the 140 dp box: left equals half the canvas width minus 70 dp. For a 720 x 360
		// px canvas at 2 px per dp, x = 360 - 140 = 220 and y = 180 - 140 = 40, and the sticker is
		// 280 px square. On a canvas with no size yet, both offsets would be negative.
		data.setPOS_X(editor_RelativeLayout.getWidth() / 2 - DpToPxHelper.dpToPx(Activity_Editor_App.this, 70));
		data.setPOS_Y(editor_RelativeLayout.getHeight() / 2 - DpToPxHelper.dpToPx(Activity_Editor_App.this, 70));
		data.setWIDTH(DpToPxHelper.dpToPx(Activity_Editor_App.this, 140));
		data.setHEIGHT(DpToPxHelper.dpToPx(Activity_Editor_App.this, 140));
		data.setROTATION(0);
		data.setRES_ID(decoindex);
		data.setBITMAP(bitmapsticker);
		data.setCOLORTYPE("white");
		data.setTYPE("STICKER");

		MainStickerView sticker = new MainStickerView(Activity_Editor_App.this);
		sticker.setComponentInfo(data);
		editor_RelativeLayout.addView(sticker);
		// Registers this activity for the sticker's touch, edit and delete callbacks.
		sticker.setOnTouchCallbackListener(Activity_Editor_App.this);
		// Only the new sticker is bordered here. Earlier ones keep their border until the next
		// touch down or canvas tap clears them.
		sticker.setBorderVisibility(true);
		// Appended last, so it becomes the fallback target for handlers that find no bordered
		// sticker.
		stickerlist.add(sticker);
		targetSticker = sticker;
	}

	/**
	 * In text mode, back leaves text mode the same way a tap on the empty canvas does. Otherwise
	 * it asks whether to discard the edit.
	 */
	@Override
	public void onBackPressed() {

		// usertext_Linear being visible means text mode is on.
		if (usertext_Linear.getVisibility() == View.VISIBLE) {
			usertext_Linear.setVisibility(View.GONE);
			TextBase_Linear.setVisibility(View.GONE);
			closeTextStickerView.setVisibility(View.GONE);
			editor_bottomLinear.setVisibility(View.VISIBLE);
			AddUserText_borderhandler();
			removeImageViewControll();
			ColorFilter_Linear.setVisibility(View.GONE);
			app_sticker_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
			app_sticker_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
			iv_AppStickers.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

			user_text_base_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			user_text_base_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
			iv_Usertext.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

			image_filter_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			image_filter_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
			iv_Imagefilter.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

			adjust_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			adjust_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
			iv_AdjustImage.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

			ColorFilter_Linear.setVisibility(View.GONE);
			Adjust_Linear.setVisibility(View.GONE);
			FiltersListView.setVisibility(View.GONE);

			if (AppStickers_Linear.getVisibility() == View.GONE) {
				AppStickers_Linear.setVisibility(View.VISIBLE);
				seekbar_LinearLayout.setVisibility(View.GONE);
			}
		} else {
			backDialog();
		}
	}

	/**
	 * Resolves a gallery URI to a file path by reading the DATA column of the first row through an
	 * activity-managed cursor. On any exception, such as no row or no such column, it returns the
	 * URI's own path instead.
	 */
	String getGalleryPathHandler1(Uri contenturi) {
		try {
			String[] projection = {MediaStore.Images.Media.DATA};

			Cursor cursor =
					managedQuery(contenturi, projection, null, null, null);
			int column_index =
					cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			return contenturi.getPath();
		}

	}

	/**
	 * Same DATA column lookup through the content resolver. A null cursor or a missing column
	 * throws to the caller, which shows a toast.
	 */
	String getGalleryPathHandler2(Context context, Uri uri) {

		String selectedImagePath;
		String[] projection = {MediaStore.Images.Media.DATA};

		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		selectedImagePath = cursor.getString(column_index);
		cursor.close();
		return selectedImagePath;

	}

	//callback listeners
	@Override
	public void onDelete() {

		// Removes the view last recorded by onTouchDown or onEdit. If that view was a text
		// sticker, nothing in stickerlist matches and nothing is removed. When the last image
		// sticker is gone, the palette closes, the icons reset and the sticker panel reopens.
		stickerlist.remove(currentStickerView);
		if (stickerlist.size() == 0) {
			ColorFilter_Linear.setVisibility(View.GONE);
			iv_ColorFilter.setImageResource(R.drawable.color_filtereditor_unpresed);
			iv_Opacity.setImageResource(R.drawable.opacityeditor_unpresed);
			if (AppStickers_Linear.getVisibility() == View.GONE) {
				iv_AppStickers.setImageResource(R.drawable.hairstyleeditor_presed);
				AppStickers_Linear.setVisibility(View.VISIBLE);
				seekbar_LinearLayout.setVisibility(View.GONE);

			}
		}
	}
	/**
	 * Leaves text mode, closes the sticker panel and the opacity slider, and marks the sticker
	 * tab. It ends with the colour palette open, so the touched sticker can be tinted straight
	 * away.
	 */
	private void visibleIs() {
		// instanceof also rejects null, so before any touch has been recorded this method does
		// nothing.
		if (currentStickerView instanceof MainStickerView) {
			AddUserText_borderhandler();
			seekbar_LinearLayout.setVisibility(View.GONE);

			AppStickers_Linear.setVisibility(View.GONE);
			usertext_Linear.setVisibility(View.GONE);
			TextBase_Linear.setVisibility(View.GONE);
			closeTextStickerView.setVisibility(View.GONE);
			editor_bottomLinear.setVisibility(View.VISIBLE);


			app_sticker_view.setBackgroundColor(getResources().getColor(R.color.selectedcolorvalue));
			app_sticker_txt.setTextColor(getResources().getColor(R.color.selectedcolorvalue));
			iv_AppStickers.setColorFilter(getResources().getColor(R.color.selectedcolorvalue), PorterDuff.Mode.SRC_IN);

			user_text_base_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			user_text_base_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
			iv_Usertext.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

			image_filter_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			image_filter_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
			iv_Imagefilter.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);

			adjust_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			adjust_txt.setTextColor(getResources().getColor(R.color.whitecolorvalue));
			iv_AdjustImage.setColorFilter(getResources().getColor(R.color.whitecolorvalue), PorterDuff.Mode.SRC_IN);


			ColorFilter_Linear.setVisibility(View.GONE);
			Adjust_Linear.setVisibility(View.GONE);
			FiltersListView.setVisibility(View.GONE);


			if (ColorFilter_Linear.getVisibility() == View.GONE) {
				AppStickers_Linear.setVisibility(View.GONE);
				ColorFilter_Linear.setVisibility(View.VISIBLE);
			}
		}

	}
	@Override
	public void onEdit(View v, String s) {
		// The value "gone" records the view as current without changing any panel. Any other value
		// opens the sticker tools through visibleIs.
		if (s.equals("gone")) {
			currentStickerView = v;
		} else {
			visibleIs();


		}

	}
	/**
	 * Every touch clears every border, so the touched view is the only one bordered and current.
	 */
	@Override
	public void onTouchDown(View v) {
		removeImageViewControll();
		currentStickerView = v;
	}

	/**
	 * Hides the frame of every MainStickerView child of the canvas. Text stickers are left alone;
	 * AddUserText_borderhandler handles them.
	 */
	public void removeImageViewControll() {
		int n = editor_RelativeLayout.getChildCount();
		for (int i = 0; i < n; i++) {
			View child = editor_RelativeLayout.getChildAt(i);
			if (child instanceof MainStickerView) {
				MainStickerView sticker = (MainStickerView) child;
				sticker.setBorderVisibility(false);

			}
		}
	}

	/**
	 * Opens the sticker tools after a touch on an image sticker ends.
	 */
	@Override
	public void onTouchUp(View v) {
		visibleIs();

	}
	/**
	 * Ends editing on every text sticker in the canvas: it disables each sticker's controls,
	 * removes the sticker if its text is empty, and hides the keyboard.
	 */
	void AddUserText_borderhandler() {
		int n = editor_RelativeLayout.getChildCount();
		// Backwards, so a removal does not shift the next child into the index just checked.
		for (int i = n - 1; i >= 0; i--) {
			if (editor_RelativeLayout.getChildAt(i) instanceof AutoResizeTextSticker) {
				// Looks the child up again by the id that methodto_AddUserText gave it from
				// counter.
				AutoResizeTextSticker tv = findViewById(editor_RelativeLayout.getChildAt(i).getId());
				tv.disableAll();
				// A text sticker that was added but never typed into is removed here, so empty
				// stickers do not reach the saved image.
				if (tv.textViewArt.getText().toString().isEmpty()) {
					editor_RelativeLayout.removeView(tv);
				}
				close_systemkbd(this);
			}
		}
	}

	// Currently selected text sticker
	AutoResizeTextSticker currentTextSticker = null;

	/**
	 * Adds a new red text sticker near the photo centre and makes it current. Earlier text
	 * stickers are closed first, so only the new one is editable.
	 */
	void methodto_AddUserText() {
		AddUserText_borderhandler();
		counter++;

		final AutoResizeTextSticker textSticker = new AutoResizeTextSticker(getApplicationContext());

		textSticker.setColorText(Color.RED);
		textSticker.setId(counter);
		//layout for stickers
		RelativeLayout.LayoutParams newlayout_params = (RelativeLayout.LayoutParams) textSticker.getLayoutParams();
		// The top-left corner sits 200 px left of and above the photo centre. For a 720 x 360
		// photo, leftMargin = 160 and topMargin = -20, so the sticker can start partly above the
		// canvas. The sticker must already carry RelativeLayout.LayoutParams for the cast above to
		// succeed.
		newlayout_params.leftMargin = iv_UserPhoto.getWidth() / 2 - 200;
		newlayout_params.topMargin = iv_UserPhoto.getHeight() / 2 - 200;
		textSticker.setLayoutParams(newlayout_params);
		editor_RelativeLayout.addView(textSticker);
		// Tapping an existing text sticker brings it to the front, clears image frames and other
		// text controls, reopens text mode and makes it the sticker that the text tools change.
		textSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeImageViewControll();
				textSticker.bringToFront();
				editor_bottomLinear.setVisibility(View.INVISIBLE);
				usertext_Linear.setVisibility(View.VISIBLE);
				TextBase_Linear.setVisibility(View.VISIBLE);
				closeTextStickerView.setVisibility(View.VISIBLE);
				ColorFilter_Linear.setVisibility(View.GONE);
				AddUserText_borderhandler();
				currentTextSticker = textSticker;
			}
		});
		// Made current at once, so colour, font, shadow, opacity, gradient and alignment changes
		// go to the newest text sticker.
		currentTextSticker = textSticker;
	}


	/**
	 * Hides the soft keyboard for the focused view. When nothing has focus, getCurrentFocus
	 * returns null and the caught exception leaves the keyboard as it is.
	 */
	void close_systemkbd(Activity activityobj) {
		try {
			InputMethodManager imm = (InputMethodManager) activityobj.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activityobj.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception err) {
		}
	}
	/**
	 * Neutral starting values: contrast 1, brightness 0 and saturation 1 leave the photo
	 * unchanged. Each bar listener overwrites one of them and passes all three to
	 * setBrightnessContrastSaturation.
	 */
	float contrast_float = 1.0f, brightness_float = 0.0f, saturation_float = 1.0f;

	/**
	 * Builds a new bitmap with the size and config of sourcebitmap, using two draws. The first
	 * multiplies R, G and B by cont and adds bright on the 0 to 255 scale, leaving alpha alone. A
	 * red channel of 100 with cont 1.5 and bright 20 becomes 170, and results above 255 clamp.
	 */
	Bitmap setBrightnessContrastSaturation(float cont, float bright, float saturation) {

		ColorMatrix cm = new ColorMatrix(new float[]
				{
						cont, 0, 0, 0, bright,
						0, cont, 0, 0, bright,
						0, 0, cont, 0, bright,
						0, 0, 0, 1, 0
				});

		Bitmap resultBitmap = Bitmap.createBitmap(sourcebitmap.getWidth(), sourcebitmap.getHeight(), sourcebitmap.getConfig());
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint();
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		// First draw: the source goes through the contrast and brightness matrix into
		// resultBitmap.
		canvas.drawBitmap(sourcebitmap, 0, 0, paint);

		// setSaturation resets the whole matrix, so the contrast and brightness terms are not
		// applied a second time. At saturation 1 this pass leaves pixels unchanged.
		cm.setSaturation(saturation);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		// Second draw: resultBitmap goes through the saturation matrix onto its own canvas.
		canvas.drawBitmap(resultBitmap, 0, 0, paint);

		return resultBitmap;
	}

	/**
	 * One instance per sticker category, each over its own path list. All instances read and write
	 * the shared appstickerindex.
	 */
	class AppStickersAdapter extends RecyclerView.Adapter<AppStickersAdapter.MyViewHolder> {
		ArrayList<String> app_stickerslist;

		public class MyViewHolder extends RecyclerView.ViewHolder {
			public ImageView iv_sticker;
			LinearLayout appsticker_parent;

			public MyViewHolder(View view) {
				super(view);
				iv_sticker = view.findViewById(R.id.appsticker_image);
				appsticker_parent = view.findViewById(R.id.appsticker_parent);
			}
		}

		public AppStickersAdapter(ArrayList<String> app_stickerslist) {
			this.app_stickerslist = app_stickerslist;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.appsticker_subitem, parent, false);

			return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {

			// The tapped position gets the rounded highlight. Every other row is reset to white,
			// which recycled cells need.
			if (appstickerindex == position) {
				holder.appsticker_parent.setBackgroundResource(R.drawable.rounded_corner_shape);
			} else {
				holder.appsticker_parent.setBackgroundColor(Color.WHITE);
			}
			String stickerPath = app_stickerslist.get(position);

			File stickerFile = new File(stickerPath);
			Uri stickerUri = Uri.fromFile(stickerFile);

			// Uri.decode undoes the percent-escaping that Uri.fromFile applied, so a file name
			// with spaces reaches the loader as written.
			String thumbImagePath = Uri.decode(stickerUri.toString());

			// Loading is asynchronous. With the configured caches, the rebind after a tap can be
			// served from the cache.
			ImageLoader.getInstance().displayImage(thumbImagePath, holder.iv_sticker);

			holder.iv_sticker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// position is the one at bind time. Because notifyDataSetChanged
					// rebinds every item, each listener's captured value stays current.
					appstickerindex = position;
					// Decodes the full sticker file on the UI thread at tap time; the loader's
					// thumbnail is not reused. Stickers added this way always get RES_ID 0.
					Bitmap bitmapsticker = BitmapFactory.decodeFile(app_stickerslist.get(position));
					methodto_addAppStickers(0, bitmapsticker);
					iv_AppStickers.setImageResource(R.drawable.hairstyleeditor_unpresed);
					iv_Opacity.setImageResource(R.drawable.opacityeditor_unpresed);
					seekbar_LinearLayout.setVisibility(View.GONE);
					AppStickers_Linear.setVisibility(View.GONE);

					// The palette opens straight after adding, with the new sticker as target, so
					// it can be tinted at once.
					if (ColorFilter_Linear.getVisibility() == View.GONE) {
						AppStickers_Linear.setVisibility(View.GONE);
						ColorFilter_Linear.setVisibility(View.VISIBLE);
						iv_ColorFilter.setImageResource(R.drawable.color_filtereditor_presed);
					}
					// Rebinds every row so the highlight moves to the tapped position.
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return app_stickerslist.size();
		}
	}

	/**
	 * One row per loaded font, drawn in that font. Tapping a row applies the font to the current
	 * text sticker and stores the position in current_textstyle for the highlight.
	 */
	class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.ViewHolder> {

		private Context mContext;
		private int selectedPos = -1;

		public TextStyleAdapter(Context context) {

			mContext = context;

		}

		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.recycler_fontitem, parent, false));
		}

		public void onBindViewHolder(final ViewHolder holder, final int position) {

			// position stays below the size of custom_typefacelist, because getItemCount returns
			// that size.
			holder.textfiltername.setTypeface(custom_typefacelist.get(position));
			holder.text_style_parent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try {
						// With no current text sticker, the font is not applied, but the row is
						// still highlighted.
						if (currentTextSticker != null) {
							currentTextSticker.setFont(custom_typefacelist.get(position));
						}
						current_textstyle = position;
						notifyDataSetChanged();
					} catch (Exception e) {
						Toast.makeText(mContext,"Text sticker is not selected",Toast.LENGTH_SHORT).show();
					}

				}
			});
			if (current_textstyle == position) {
				holder.text_style_parent.setBackgroundResource(R.drawable.rounded_corner_shape);
				holder.textfiltername.setTextColor(mContext.getResources().getColor(R.color.selectedcolorvalue));
			} else {
				holder.text_style_parent.setBackgroundColor(Color.TRANSPARENT);
				holder.textfiltername.setTextColor(mContext.getResources().getColor(R.color.blackcolorvalue));
			}
		}

		public int getItemCount() {
			return custom_typefacelist.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			public TextView textfiltername;
			LinearLayout text_style_parent;

			public ViewHolder(View view) {
				super(view);
				textfiltername = view.findViewById(R.id.textfiltername);
				text_style_parent = view.findViewById(R.id.text_style_parent);
			}
		}
	}

	/**
	 * Each thumbnail is editor_finalbitmap with a MULTIPLY tint of one filterstringarray colour.
	 * MULTIPLY scales each channel by the tint channel over 255, so white leaves the image
	 * unchanged, and a tint channel of 128 turns a pixel channel of 200 into about 100.
	 */
	class ImageFiltersAdapter extends RecyclerView.Adapter<ImageFiltersAdapter.ViewHolder> {

		private Context mContext;
		public ImageFiltersAdapter(Context context) {

			mContext = context;
		}

		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.decoration_subitem, parent, false));
		}

		public void onBindViewHolder(final ViewHolder holder, final int position) {
			// All thumbnails share the same bitmap; only the colour filter on each view differs.
			holder.filter_image.setImageBitmap(editor_finalbitmap);
			holder.filter_image.setColorFilter(Color.parseColor(filterstringarray[position]), PorterDuff.Mode.MULTIPLY);
			holder.filter_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try {
						if (position > 0) {
							// The tint is set on the ImageView and is not written into any bitmap.
							// Later adjustment redraws therefore keep it, and the save capture
							// includes it.
							iv_UserPhoto.setColorFilter(Color.parseColor(filterstringarray[position]), PorterDuff.Mode.MULTIPLY);
						} else {
							// Clearing the tint and showing sourcebitmap also drops any
							// brightness, contrast or saturation from the view, while those bars
							// keep their positions.
							iv_UserPhoto.setColorFilter(null);
							iv_UserPhoto.setImageBitmap(sourcebitmap);
						}
						selectedfilter = position;
						notifyDataSetChanged();
					} catch (Exception e) {
						Toast.makeText(mContext,"Text sticker is not selected",Toast.LENGTH_SHORT).show();
					}
				}
			});
			// selectedfilter drives the highlight. It starts at -1, so no thumbnail is highlighted
			// until one is tapped.
			if (selectedfilter == position) {
				holder.filter_parent.setBackgroundColor(mContext.getResources().getColor(R.color.selectedcolorvalue));
			} else {
				holder.filter_parent.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		/**
		 * One thumbnail per filter colour; index 0 is the no-filter choice.
		 */
		public int getItemCount() {
			return filterstringarray.length;
		}


		class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView filter_image;
			LinearLayout filter_parent;
			public ViewHolder(View view) {
				super(view);
				filter_image = view.findViewById(R.id.textfiltername);
				filter_parent = view.findViewById(R.id.text_style_parent);
			}
		}
	}

	/**
	 * Palette choice for image stickers. The last bordered sticker in stickerlist becomes the
	 * target; if none is bordered, the newest one does. With no stickers, only a toast appears.
	 */
	OnColorChangedListener ColorFilterChangeListeners = new OnColorChangedListener() {
		@Override
		public void onColorChanged(int color1) {

			boolean is_Focussedonsticker = false;

			for (int i = 0; i < stickerlist.size(); i++) {

				boolean isSelectedStickerView = stickerlist.get(i).getBorderVisbilty();
				if (isSelectedStickerView) {
					targetSticker = stickerlist.get(i);
					is_Focussedonsticker = true;
				}

			}

			if (is_Focussedonsticker) {
				AppStickers_Linear.setVisibility(View.GONE);
				targetSticker.setCustomColorFilter(color1);

			} else if (stickerlist.size() > 0) {
				AppStickers_Linear.setVisibility(View.GONE);
				targetSticker = stickerlist.get(stickerlist.size() - 1);
				targetSticker.setCustomColorFilter(color1);


			} else {
				Toast.makeText(Activity_Editor_App.this, "Add stickers first!!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Text colour palette. It is ignored while no text sticker is current.
	 */
	OnColorChangedListener ColorFilterChangeListenersForText = new OnColorChangedListener() {
		@Override
		public void onColorChanged(int color1) {

			if (currentTextSticker != null) {
				currentTextSticker.setColorText(color1);
			}
		}
	};
	/**
	 * Shadow colour palette. It is ignored while no text sticker is current.
	 */
	OnColorChangedListener ColorShadowChangeListenersForTextShadow = new OnColorChangedListener() {
		@Override
		public void onColorChanged(int color1) {

			if (currentTextSticker != null) {
				currentTextSticker.setShadowColor(color1);
			}

		}
	};

	// Crops the bitmap to the bounds of its non-transparent pixels
	Bitmap methodto_trim_bitmap(Bitmap bmp) {
		// Returns a sub-bitmap starting at (smallX, smallY), with size largeX - smallX + 1 by
		// largeY - smallY + 1; -1 marks a bound not found yet.
		int imgHeight = bmp.getHeight();
		int imgWidth = bmp.getWidth();

		int smallX = -1;
		int largeX = -1;
		int smallY = -1;
		int largeY = -1;


		// getPixel returns 0 only for fully transparent black. A capture with no other pixel
		// leaves all four bounds at -1, and createBitmap then throws for a negative x.
		for (int i = 0; i < imgWidth && smallX == -1; i++) {
			for (int j = 0; j < imgHeight; j++) {
				if (bmp.getPixel(i, j) != 0) {
					smallX = i;
					break;
				}
			}
		}
		// Scans columns from the right. Once smallX is found, this scan stops at that column or
		// one to its right, so largeX is never less than smallX.
		for (int i = imgWidth - 1; i >= 0 && largeX == -1; i--) {
			for (int j = 0; j < imgHeight; j++) {
				if (bmp.getPixel(i, j) != 0) {
					largeX = i;
					break;
				}
			}
		}


		// Scans rows from the top; here getPixel(j, i) takes j as x and i as y.
		for (int i = 0; i < imgHeight && smallY == -1; i++) {
			for (int j = 0; j < imgWidth; j++) {

				if (bmp.getPixel(j, i) != 0) {
					smallY = i;
					break;
				}
			}
		}


		// Scans rows from the bottom. Every scan reads pixel by pixel with getPixel, so a large
		// capture with wide transparent margins costs many calls; this runs on the worker thread.
		for (int i = imgHeight - 1; i >= 0 && largeY == -1; i--) {
			for (int j = 0; j < imgWidth; j++) {
				if (bmp.getPixel(j, i) != 0) {
					largeY = i;
					break;
				}
			}

		}

		// For example, content spanning columns 5 to 94 gives x = 5 and width 90.
		Bitmap offsetimage = Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1,
				largeY - smallY + 1);

		return offsetimage;
	}

	/**
	 * Asks before leaving. Yes opens the first screen and finishes this editor after 100 ms,
	 * dropping all unsaved edits. No and the close button only dismiss the dialog after 100 ms.
	 * Back cannot dismiss it.
	 */
	private void backDialog() {
		final Dialog custom_exitpopdialogobj;
		TextView dialogtitle, dialogmessage;
		LinearLayout yesclicklinear, noclicklinear;
		ImageView popup_close_btn;
		custom_exitpopdialogobj = new Dialog(Activity_Editor_App.this);
		custom_exitpopdialogobj.requestWindowFeature(Window.FEATURE_NO_TITLE);
		custom_exitpopdialogobj.setContentView(R.layout.custom_exitpopdialog);
		custom_exitpopdialogobj.setCancelable(false);

		popup_close_btn = custom_exitpopdialogobj.findViewById(R.id.popup_close);

		yesclicklinear = custom_exitpopdialogobj.findViewById(R.id.exit_yes);
		noclicklinear = custom_exitpopdialogobj.findViewById(R.id.exit_no);

		dialogtitle = custom_exitpopdialogobj.findViewById(R.id.dialogtitle);
		dialogmessage = custom_exitpopdialogobj.findViewById(R.id.dialogmessage);

		dialogtitle.setText("Discard");
		dialogmessage.setText("Discard changes?");


		popup_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Handler().postDelayed(new Runnable() {
					public void run() {

						custom_exitpopdialogobj.dismiss();
					}
				}, 100);
			}
		});


		yesclicklinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Handler().postDelayed(new Runnable() {
					public void run() {

						startActivity(new Intent(Activity_Editor_App.this, Activity_FirstScreen_App.class));
						finish();
					}
				}, 100);

			}
		});

		noclicklinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Handler().postDelayed(new Runnable() {
					public void run() {

						custom_exitpopdialogobj.dismiss();
					}
				}, 100);
			}
		});
		//Dialog box show
		custom_exitpopdialogobj.show();


	}















}
