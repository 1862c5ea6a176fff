/*
 * Shows the image files of one directory as a grid of selectable thumbnails and lets the user
 * delete the ones selected. The launching intent's extras supply the directory under
 * "CURRENT_PATH". onCreate reads the path, then initLoaders sizes grid items from the screen,
 * builds the file list through loadPictures and configures the shared image loader. Only after
 * that does initViews create the title, the buttons and the adapter. picFiles and selectedPaths
 * are the shared state, reached by outside code through the static accessors at the end, and
 * deletion runs on its own thread.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppEnvironment;
import unnamed.ImageFileFilter;
import unnamed.DeleteFilesTask;
import unnamed.FileTimeComparator;
import unnamed.PictureGridAdapter;
import unnamed.PictureItemClickListener;
import unnamed.PicturesCloseClickListener;
import unnamed.PicturesConfirmClickListener;
import unnamed.PicturesHandler;
import unnamed.SelectableFile;

public class ShowPicturesActivity extends Activity {

	private LayoutInflater inflater;
	private Context context;
	private String currentPath;

	private ArrayList<SelectableFile> picFiles;
	private ArrayList<String> selectedPaths;

	private TextView titleView;
	private ImageView backButton;
	private Button deleteButton;
	private GridView gridView;
	private PictureGridAdapter adapter;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Computed once when the class is initialized, and truncated by the cast, so a density of 3.0
	 * gives 6 pixels.
	 */
	private static final int thumbSize = (int) (2 * AppEnvironment.density);
	private int itemHeight = 0;
	private int itemWidth = 0;

	private Handler handler = new PicturesHandler(this);

	public static void log(String msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_lockpic);

		// The intent must carry an extras bundle, and CURRENT_PATH must name a directory, because
		// loadPictures builds a File from it.
		currentPath = getIntent().getExtras().getString("CURRENT_PATH");

		// initLoaders runs first because it fills picFiles and selectedPaths, which
		// updateDeleteButton reads and which exist before the adapter is created.
		initLoaders();
		initViews();
	}

	private void initLoaders() {
		context = getApplicationContext();
		inflater = LayoutInflater.from(context);

		int height = context.getResources().getDisplayMetrics().heightPixels;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// width ends up as the longer side, height as the shorter one
		if (width <= height) {
			int tmp = width;
			width = height;
			height = tmp;
		}
		// Three rows fit on the short side and the width keeps the screen's aspect ratio. On a
		// 1080x1920 screen the swap gives width 1920 and height 1080, so itemHeight is 360 and
		// itemWidth is 1920*360/1080 = 640.
		itemHeight = height / 3;
		itemWidth = width * itemHeight / height;

		loadPictures();

		// The loader is a process-wide singleton. This configuration uses three threads, serves
		// the newest request first, names disk cache files by MD5, keeps one size per image in
		// memory and caps cached bitmaps by the item dimensions.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(itemHeight, itemWidth)
				.build();
		imageLoader.init(config);

		// The gainsboro drawable fills in while loading, for an empty URI and on failure. RGB_565
		// uses two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gainsboro)
				.showImageForEmptyUri(R.drawable.gainsboro).showImageOnFail(R.drawable.gainsboro).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	/**
	 * Rebuilds both lists from scratch, so any earlier selection is lost. A missing directory, or
	 * a listing that returns null, leaves picFiles empty.
	 */
	private void loadPictures() {
		File dir = new File(currentPath);
		File[] files = null;
		if (dir.exists())
			files = dir.listFiles(new ImageFileFilter(this));

		// The old list is emptied before it is replaced, so any holder of the previous reference
		// sees no stale entries.
		if (picFiles != null) {
			picFiles.clear();
			picFiles = null;
		}
		picFiles = new ArrayList<SelectableFile>();
		if (files != null) {
			for (File file : files) {
				SelectableFile picture = new SelectableFile();
				picture.file = file;
				picture.selected = false;
				picFiles.add(picture);
			}
		}

		Collections.sort(picFiles, new FileTimeComparator(this, null));

		if (selectedPaths != null) {
			selectedPaths.clear();
			selectedPaths = null;
		}
		selectedPaths = new ArrayList<String>();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		// The title is chosen by exact match against the known picture directories. Any other path
		// keeps the layout's default title.
		if (currentPath != null) {
			if (currentPath.equals(AppEnvironment.dailyPicDir)) {
				titleView.setText(R.string.setting_name_dev_view_dailypic);
			} else if (currentPath.equals(AppEnvironment.lockPicDir)) {
				titleView.setText(R.string.setting_name_dev_view_lockpic);
			} else if (currentPath.equals(AppEnvironment.favPicDir)) {
				titleView.setText(R.string.setting_name_dev_view_favpic);
			} else if (currentPath.equals(AppEnvironment.adPicDir)) {
				titleView.setText(R.string.setting_name_dev_view_adpic);
			} else if (currentPath.equals(AppEnvironment.userPicDir)) {
				titleView.setText(R.string.setting_name_dev_view_userpic);
			}
		}

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new PicturesCloseClickListener(this));

		deleteButton = (Button) findViewById(R.id.tv_button);
		deleteButton.setOnClickListener(new PicturesConfirmClickListener(this));
		updateDeleteButton();

		gridView = (GridView) findViewById(R.id.setting_lockpic_gridview);
		adapter = new PictureGridAdapter(this, context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PictureItemClickListener(this));
	}

	/**
	 * Hides the button when nothing is selected. Otherwise it shows the button with the count,
	 * e.g. 3 for three selected paths. The null check covers calls that arrive before initViews
	 * has run.
	 */
	private void updateDeleteButton() {
		if (deleteButton != null) {
			if (selectedPaths == null || selectedPaths.isEmpty()) {
				deleteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setText(getString(R.string.lock_pic_delete_num, selectedPaths.size()));
			}
		}
	}

	/**
	 * Does nothing for a null or empty list. The list is copied so that DeleteFilesTask works on a
	 * fixed snapshot, even if the caller's list changes later.
	 */
	public void deletePictures(ArrayList<String> selectedPaths) {
		log("++++++++++++++++++++++deletePicFromLockPic++++++++++++++");

		if (selectedPaths != null && !selectedPaths.isEmpty()) {
			ArrayList<String> pathsCopy = new ArrayList<String>(selectedPaths);
			new Thread(new DeleteFilesTask(this, pathsCopy)).start();
		}
	}

	public static int getThumbSize() {
		return thumbSize;
	}

	/**
	 * These static accessors expose private fields to code outside the class that holds an
	 * instance of the activity.
	 */
	public static int getItemHeight(ShowPicturesActivity that) {
		return that.itemHeight;
	}

	public static Handler getHandler(ShowPicturesActivity that) {
		return that.handler;
	}

	public static LayoutInflater getInflater(ShowPicturesActivity that) {
		return that.inflater;
	}

	public static GridView getGridView(ShowPicturesActivity that) {
		return that.gridView;
	}

	public static ArrayList<String> getSelectedPaths(ShowPicturesActivity that) {
		return that.selectedPaths;
	}

	public static PictureGridAdapter getAdapter(ShowPicturesActivity that) {
		return that.adapter;
	}

	public static DisplayImageOptions getDisplayOptions(ShowPicturesActivity that) {
		return that.displayOptions;
	}

	public static ImageLoader getImageLoader(ShowPicturesActivity that) {
		return that.imageLoader;
	}

	/**
	 * Rebuilds only the lists. Refreshing the adapter and the delete button is left to the caller.
	 */
	public static void triggerLoadPictures(ShowPicturesActivity that) {
		that.loadPictures();
	}

	public static int getItemWidth(ShowPicturesActivity that) {
		return that.itemWidth;
	}

	public static ArrayList<SelectableFile> getPicFiles(ShowPicturesActivity that) {
		return that.picFiles;
	}

	public static void triggerUpdateDeleteButton(ShowPicturesActivity that) {
		that.updateDeleteButton();
	}
}
