/*
 * Lists photo albums in a grid and starts the picker flow. onCreate starts a PhotoLoader with an
 * AlbumBucketsCallback and then builds the views; other classes reach the album list, adapter and
 * display options only through the static get/set methods. Picks are gathered in the static
 * SelectedPicStore.selectedPaths, which AlbumItemActivity also reads. When a child started with
 * request 101 returns 201, or requestFinish is called, finishWithSelection copies those paths into
 * the "picList" extra and returns 201. onDestroy calls release on the store.
 */
package com.velrotia.lock.settings.lockpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumBucketsCallback;
import unnamed.AlbumListAdapter;
import unnamed.AlbumListDoneListener;
import unnamed.AlbumListFinishListener;
import unnamed.AlbumListItemClickListener;
import unnamed.AppEnvironment;
import unnamed.PhotoLoader;
import unnamed.SelectedPicStore;

public class AlbumListActivity extends Activity {

    private Context mContext;
    private TextView tvTitle;
    private ImageView btnBack;
    private Button btnDone;
    private GridView gridView;

    private List<PhotoUpImageBucket> dataList;
    private AlbumListAdapter adapter;
    private PhotoLoader loadTask;
    
    /**
     * This is the library-wide singleton; its configuration is set in
     * LockPicSettingActivity.initImageLoader, and this screen only clears its memory cache.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    /**
     * Fixed 120dp album cell side in pixels, for example 240 at density 2.0, public so other
     * classes can size album thumbnails.
     */
    public static final int albumItemWidth = (int) (120 * AppEnvironment.density);
    public static final int albumItemHeight = (int) (120 * AppEnvironment.density);	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_list_view);
		startLoadingAlbums();
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		// Refreshed on every resume because an album screen may have changed the shared selection
		// in the meantime.
		updateConfirmButton();
		super.onResume();
	}
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		imageLoader.clearMemoryCache();
        // The shared selection is released only here and not in AlbumItemActivity, so picks made
        // across several albums accumulate until this screen is destroyed.
        SelectedPicStore.getInstance(mContext).release();
		super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Request 101 with result 201 means an item screen finished with a selection, so this
    	// screen finishes too and passes the shared paths up. Any other result, such as a plain
    	// back, leaves this screen open.
    	switch (requestCode) {
    	case 101:
            switch (resultCode) {
            case 201:
            	finishWithSelection();
            	break;

            default:
                break;
            }
            break;
    	}
	}

	/*************************PRIVATE METHODS*****************************/
	
	private void initViews() {
		mContext = this.getApplicationContext();
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.setting_lockpic_name);
		
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new AlbumListFinishListener(this));
		btnDone = (Button) findViewById(R.id.tv_button);
		btnDone.setOnClickListener(new AlbumListDoneListener(this));
	
		gridView = (GridView) findViewById(R.id.album_gridview);
        
		adapter = new AlbumListAdapter(this, this);
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AlbumListItemClickListener(this));
	}

	private void startLoadingAlbums() {
		SelectedPicStore.getInstance(mContext);
        
		// Context and callback are attached before execute(false) is called, so the loader has
		// both when it starts.
		loadTask = PhotoLoader.newInstance();
		loadTask.attachContext(this);
		loadTask.setCallback(new AlbumBucketsCallback(this));
		loadTask.execute(false);
	}
	
    private void updateConfirmButton() {
        if (btnDone != null) {
        	// Same rule as the album screen: the button is visible with the count in album_add_num
        	// only while the shared selection has at least one path, and is hidden with GONE
        	// otherwise.
        	if (SelectedPicStore.selectedPaths != null && !SelectedPicStore.selectedPaths.isEmpty()) {
        		btnDone.setVisibility(View.VISIBLE);
                String text = getString(R.string.album_add_num, SelectedPicStore.selectedPaths.size());
                btnDone.setText(text);
            } else {
            	btnDone.setVisibility(View.GONE);
            }
        }
    }
	
    private void finishWithSelection() {
        // A list is always built, possibly empty, so "picList" is never null; being a new
        // ArrayList, it is also unaffected by later changes to the store.
        final ArrayList<String> selectedPics = new ArrayList<String>();
        if (SelectedPicStore.selectedPaths != null && !SelectedPicStore.selectedPaths.isEmpty()) {
            selectedPics.addAll(SelectedPicStore.selectedPaths);
        }
        
        Intent intent = new Intent();
        intent.putStringArrayListExtra("picList", selectedPics);
        // Code 201 is what LockPicSettingActivity checks on its request 102.
        this.setResult(201, intent);
    	finish();
    }
    /***************Accessors**********************/
    public static List<PhotoUpImageBucket> getAlbumBuckets(AlbumListActivity activity) {
    	return activity.dataList;
    }
    public static AlbumListAdapter getAlbumAdapter(AlbumListActivity activity){
    	return activity.adapter;
    }
    public static DisplayImageOptions getDisplayOptions(AlbumListActivity activity){
    	return activity.displayOptions;
    }
    /*********************Mutators*****************************/
    public static List setAlbumBuckets(AlbumListActivity activity,List buckets){
    	// Replaces the album list read by getAlbumBuckets and returns the new value.
    	activity.dataList = buckets;
    	return activity.dataList;
    }
    public static DisplayImageOptions setDisplayOptions(AlbumListActivity activity,DisplayImageOptions options){
    	activity.displayOptions = options;
    	return activity.displayOptions;
    }
    public static ImageLoader getImageLoader(AlbumListActivity activity){
    	return activity.imageLoader;
    }
    
    /*****************Nested Access*******************************/
    public static void logMessage(String msg) {
    }

	public static void requestFinish(AlbumListActivity activity) {
		// Gives classes outside this one access to the private finishWithSelection.
		activity.finishWithSelection();
	}
}
