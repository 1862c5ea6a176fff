/*
 * Manages the user's own lock-screen pictures stored in AppEnvironment.userPicDir. onCreate
 * measures the grid cells and scans the directory, recording in LockPreferences whether user
 * pictures are on and how many there are. It then configures the shared ImageLoader and builds the
 * grid. Results come back through onActivityResult: album picks (request 102, result 201) are
 * copied in and edit-screen deletions (request 103, result 202) are removed, each on a new thread.
 * Other classes reach the file list, pending deletions, sizes and views through static accessors,
 * and rerun the scan, the add-cell creation or the button refresh through the call* methods.
 */
package com.velrotia.lock.settings.lockpic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import unnamed.CopyFilesTask;
import unnamed.LockPicDeleteFilesTask;
import unnamed.LockPicFileTimeComparator;
import unnamed.LockPicAdapter;
import unnamed.LockPicItemClickListener;
import unnamed.LockPicSettingDeleteListener;
import unnamed.LockPicSettingFinishListener;
import unnamed.LockPicSettingHandler;
import unnamed.LockPreferences;
import unnamed.PicFileFilter;
import unnamed.SelectableFile;
import unnamed.OpenAlbumClickListener;

public class LockPicSettingActivity extends Activity{
    private Context context;
	private TextView titleView;
	private ImageView backButton;
	private Button confirmButton;
	private GridView gridView;
	private LayoutInflater inflater;
	
	/**
	 * The library-wide singleton, also used by AlbumListActivity; the init call in initImageLoader
	 * sets its configuration.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Rebuilt from disk on every loadLockPicFiles call, with each entry starting unselected.
	 */
	private ArrayList<SelectableFile> lockPicItems;
	private ArrayList<String> deletedPaths;
	private LockPicAdapter adapter;
	private DisplayImageOptions displayOptions;

    /**
     * URI waiting for a request 101 result. That result consumes it, and results for unknown
     * request codes clear it.
     */
    private Uri pendingImageUri;
    private View addItemView;
    
	private int itemHeight = 0;
	private int itemWidth = 0;
	
	private static final int padding = (int) (2 * AppEnvironment.density);
    
    private Handler mHandler = new LockPicSettingHandler(this);
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_lockpic);
		// initImageLoader must run before bindViews, because it sets the context that bindViews
		// passes to LockPicAdapter, as well as the inflater and the cell sizes.
		initImageLoader();
		bindViews();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
    	super.onActivityResult(requestCode, resultCode, dataIntent);
		switch (requestCode) {
    	case 101:
            switch (resultCode) {
            // The pending URI wins over the intent's data, and it is cleared
            // afterwards so a later result cannot reuse it.
            case RESULT_OK:
                String path;
                if (pendingImageUri != null || dataIntent != null) {
                    path = getImagePath(this, pendingImageUri != null ? pendingImageUri : dataIntent.getData());
                    pendingImageUri = null;
                    if (path != null) {
                    	showToast("+++++++++++get image path:"+path);
                        break;
                    }
                    // Reached when the content query found no row or threw, or when the URI
                    // yielded no path.
                    showToast(getString(R.string.pick_photo_failed));
                    break;
                }
                break;
            // A cancelled pick needs no change.
            case RESULT_CANCELED:
                break;
            default:
                break;
            }
            break;
            
    	case 102:
    		switch (resultCode) {
    		case 201:
    		    Bundle extras = dataIntent.getExtras();
    			if (extras != null) {
    		        ArrayList<String> picList = extras.getStringArrayList("picList");
    		        // An empty or missing list starts no copy thread.
    		        if (picList != null && !picList.isEmpty()) {
    		        	copyPicsToLockPic(picList);
    		        } else {
    		        	logMessage("++++++++++++no pic add ++++++");
    		        }
                }                
    			break;

    		default:
    			break;
    		}
    		break;
    	case 103:
    		switch (resultCode) {
    		case 202:
    			Bundle extras = dataIntent.getExtras();
    			if (extras != null) {
    		        // The key and result code match what LockPicEditActivity.finishWithDeletions
    		        // sends.
    		        ArrayList<String> deletePicList = extras.getStringArrayList("deletePicList");
    		        if (deletePicList != null && !deletePicList.isEmpty()) {
    		        	deletePicsFromLockPic(deletePicList);
    		        } else {
    		        	logMessage("++++++++++++no pic add ++++++");
    		        }
                }
    			break;
    		default:
    			break;
    		}
    		break;
    	default:
    		// Any unknown request drops the pending URI, so a later 101 result cannot use it.
    		pendingImageUri = null;
    		break;
    	}
	}
	
	/*******************
	 *   PRIVATES
	 *******************/
	private void initImageLoader() {
		context = this.getApplicationContext();
		inflater = LayoutInflater.from(context);
		
		int height = context.getResources().getDisplayMetrics().heightPixels;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		
		// keep the shorter side in height, the longer one in width
		if (width <= height) {
			int temp = width;
			width = height;
			height = temp;
		}
		
		// A 1440x2560 portrait screen gives height 1440 and width 2560, so itemHeight is 480 and
		// itemWidth is 2560*480/1440 = 853 after integer division.
		itemHeight = height  / 3;
		itemWidth = width * itemHeight / height;
		
    	// Runs only after context is set, because it writes LockPreferences through that context.
    	loadLockPicFiles();

    	// Uses three loader threads and loads the newest requests first (LIFO). Each image is kept
    	// in memory at only one size, disk cache files are named by the MD5 of the image URI, and
    	// decoded images in memory are capped at the cell dimensions.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(3)
    	.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
        .memoryCacheExtraOptions(itemHeight, itemWidth)
		.build();
        
        imageLoader.init(config);
        // Shows the gray placeholder while loading, for an empty URI and on failure. RGB_565 uses
        // 2 bytes per pixel instead of 4, and IN_SAMPLE_POWER_OF_2 decodes at reductions of 1/2,
        // 1/4 and so on.
        displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gainsboro)
		.showImageForEmptyUri(R.drawable.gainsboro)
		.showImageOnFail(R.drawable.gainsboro)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();
	
	}

	private void loadLockPicFiles() {
    	final File dir = new File(AppEnvironment.userPicDir);
    	final File[] files;
    	// A missing directory, or listFiles returning null, leaves files null and produces an
    	// empty list.
    	if (dir.exists()) {
    		files = dir.listFiles(new PicFileFilter(this));
    	} else {
    		files = null;
    	}
    	
    	if (lockPicItems != null) {
    		lockPicItems.clear();
    		lockPicItems = null;
    	}
    	
    	lockPicItems = new ArrayList<SelectableFile>();
    	if (files != null) {
    		for (final File file : files) {
    			SelectableFile picFile = new SelectableFile();
    			picFile.file = file;
    			picFile.selected = false;
    			lockPicItems.add(picFile);
    		}
    	}
    	
    	// The preferences mirror the scan: no files turns user pictures off with count 0, while 4
    	// files turns them on with count 4.
    	if (lockPicItems == null || lockPicItems.isEmpty()) {
    		LockPreferences.getInstance(context).setUserPicEnabled(false);
    		LockPreferences.getInstance(context).setUserPicNum(0);
		} else {
    		LockPreferences.getInstance(context).setUserPicEnabled(true);
    		LockPreferences.getInstance(context).setUserPicNum(lockPicItems.size());
		}
    	// The sort runs after the count is saved; it reorders the entries but does not change
    	// their number.
    	Collections.sort(lockPicItems, new LockPicFileTimeComparator(this, null));
    	
    	// Pending deletion marks are discarded on each rescan, so a following refreshConfirmButton
    	// hides the button.
    	if (deletedPaths != null) {
    		deletedPaths.clear();
    		deletedPaths = null;
    	}
        
        deletedPaths = new ArrayList<String>();
    }
	
	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_lockpic_name);
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new LockPicSettingFinishListener(this));
		confirmButton = (Button) this.findViewById(R.id.tv_button);
        confirmButton.setOnClickListener(new LockPicSettingDeleteListener(this));
        // Called after confirmButton is found and while deletedPaths is still empty, so the button
        // starts hidden.
        refreshConfirmButton();
		gridView = (GridView) this.findViewById(R.id.setting_lockpic_gridview);
        // The adapter gets the application context set in initImageLoader, not this activity.
        adapter = new LockPicAdapter(this, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new LockPicItemClickListener(this));
	}
	
	private void refreshConfirmButton() {
        if (confirmButton != null) {
        	if (deletedPaths != null && !deletedPaths.isEmpty()) {
        		confirmButton.setVisibility(View.VISIBLE);
                String text = getString(R.string.lock_pic_delete_num, deletedPaths.size());
                confirmButton.setText(text);
            } else {
            	confirmButton.setVisibility(View.GONE);
            }
        }
	}

    public void copyPicsToLockPic(ArrayList<String> picList) {
    	logMessage("++++++++++++++++++++++copyAlbumPicToLockPic++++++++++++++");
    	
        if (picList != null && !picList.isEmpty()) {
        	// The thread works on its own copy of the list, unaffected by later changes to
        	// picList. Each call starts a new thread, so overlapping calls run at the same time.
        	final ArrayList<String> picPathList = new ArrayList<String>(picList);
        	final Thread thread = new Thread(new CopyFilesTask(this, picPathList));
        	thread.start();
        }
    }
    
    public void deletePicsFromLockPic(ArrayList<String> picList) {
    	logMessage("++++++++++++++++++++++deletePicFromLockPic++++++++++++++");
    	
        if (picList != null && !picList.isEmpty()) {
        	final ArrayList<String> picPathList = new ArrayList<String>(picList);
        	// Same hand-off as copying: a private copy of the list and a fresh thread for every
        	// call.
        	final Thread thread = new Thread(new LockPicDeleteFilesTask(this, picPathList));
        	thread.start();
        }
    }
    
    public void openAlbumPicker() {
    	Intent intent = new Intent(this, AlbumListActivity.class);
    	// Request code 102 ties the album picker's 201 result to the copy branch in
    	// onActivityResult.
    	startActivityForResult(intent, 102);
    }

    public String getImagePath(final Context context, Uri uri) {
        String result = null;
        if (uri != null) {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            	final String[] columns = new String[] { Media.DATA };
            	Cursor cursor = null;
            	try {
					cursor = context.getContentResolver().query(uri, columns, null, null, null);
					if (cursor.moveToFirst()) {
						final int nIndex = cursor.getColumnIndex(columns[0]);
						result = cursor.getString(nIndex);
					}
				} catch (Exception e) {
					// Any query failure gives null, and the finally block closes the cursor either
					// way.
					result = null;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
            } else {
                result = uri.getPath();
            }
        }
        return result;
    }
    private View createAddItemView() {
    	logMessage("++++++++++init Add View+++++++");
    	
		// Each call inflates a new view and replaces the stored addItemView, even when called
		// through callCreateAddItemView.
		addItemView = inflater.inflate(R.layout.layout_setting_lockpic_item, null);
    	
		// Sized from the itemHeight and itemWidth computed in initImageLoader, with the shared
		// padding on every side.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemHeight, itemWidth);
    	addItemView.setLayoutParams(params);
    	addItemView.setPadding(padding, padding, padding, padding);

		ImageView imageView = (ImageView) addItemView.findViewById(R.id.image_item);
		// The gray background with CENTER_INSIDE keeps the add icon centered and no larger than
		// its own size; clicks go to OpenAlbumClickListener.
		imageView.setBackgroundResource(R.drawable.gainsboro);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.setting_lockpic_add);
        imageView.setOnClickListener(new OpenAlbumClickListener(this));

    	logMessage("++++++++++init Add View end+++++++");
    	
    	return addItemView;
    }
    
    private void showToast(String message) {
    	// Built on the application context, so the toast does not refer to this activity.
    	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    /**********************ACCESSOR FUNCTIONS******************/
    public static ArrayList getLockPicItems(LockPicSettingActivity activity) {
    	// Returns the live list, not a copy. The next rescan clears this list and replaces it, so
    	// a reference fetched earlier becomes empty.
    	return activity.lockPicItems;
    }
    
    public static ArrayList getDeletedPaths(LockPicSettingActivity activity){
    	// Returns the live list; the button reflects changes to it only after
    	// callRefreshConfirmButton runs.
    	return activity.deletedPaths;
    }
    
    public static int getItemHeight(LockPicSettingActivity activity){
    	return activity.itemHeight;
    }
    
    public static int getPadding(){
    	return padding;
    }
    
    public static LayoutInflater getInflater(LockPicSettingActivity activity){
    	return activity.inflater;
    }
    public static int getItemWidth(LockPicSettingActivity activity){
    	return activity.itemWidth;
    }
    public static LockPicAdapter getAdapter(LockPicSettingActivity activity){
    	return activity.adapter;
    }
    public static ImageLoader getImageLoader(LockPicSettingActivity activity){
    	return activity.imageLoader;
    }
    public static DisplayImageOptions getDisplayOptions(LockPicSettingActivity activity){
    	return activity.displayOptions;
    }
    public static View getAddItemView(LockPicSettingActivity activity){
    	// Null until createAddItemView has run; after that, the most recently inflated add view.
    	return activity.addItemView;
    }
    public static GridView getGridView(LockPicSettingActivity activity){
    	return activity.gridView;
    }
    public static Handler getHandler(LockPicSettingActivity activity){
    	return activity.mHandler;
    }
    /*****************NESTED FUCNTIONS********************/
    public static void callLoadLockPicFiles(LockPicSettingActivity activity){
		// Rescans the directory and resets the deletion marks, but refreshes neither the adapter
		// nor the button.
		activity.loadLockPicFiles();
    }
    public static View callCreateAddItemView(LockPicSettingActivity activity){
    	return activity.createAddItemView();
    }
    public static void callRefreshConfirmButton(LockPicSettingActivity activity){
    	activity.refreshConfirmButton();
    }
    public static void logMessage(String text) {
    }
}
