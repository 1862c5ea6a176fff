/*
 * Shows the photos of one album bucket in a grid so the user can pick lock-screen pictures.
 * onCreate reads the bucket from the "imagelist" extra and marks items whose paths are already in
 * the shared SelectedPicStore.selectedPaths. It then builds the views and attaches the grid's
 * click listener. The listener, adapter and handler classes reach this activity's private state
 * only through the static accessors and call* methods below. The selection itself lives in
 * SelectedPicStore, not in this activity, so finishing only reports result code 201 and leaves the
 * parent to read the store.
 */
package com.velrotia.lock.settings.lockpic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import unnamed.AlbumItemAdapter;
import unnamed.AlbumItemDoneListener;
import unnamed.AlbumItemFinishListener;
import unnamed.AlbumItemHandler;
import unnamed.AlbumItemSelectListener;
import unnamed.AppEnvironment;
import unnamed.SelectedPicStore;

public class AlbumItemActivity extends Activity implements View.OnClickListener {
	
	private Context mContext;
	private PhotoUpImageBucket pBucket;
    private TextView tvTitle;
    private ImageView btnBack;
    private Button btnDone;
    private GridView gridView;
    private AlbumItemAdapter adapter;
    /**
     * Cell padding in pixels is 2dp scaled by screen density and truncated, so density 2.75 gives
     * 5.5, stored as 5.
     */
    private static final int padding = (int) (2 * AppEnvironment.density);

    private int itemHeight = 0;
	private int itemWidth = 0;
	
	private Handler mHandler = new AlbumItemHandler(this);
	private ImageLoader imageLoader;
	
	/**
	 * Filled in loadImageList from the passed bucket and exposed to other classes through
	 * getImageList.
	 */
	private ArrayList<PhotoUpImageItem> imagelist;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_item_image_list);
		// loadImageList must run first, because it sets the item sizes and imagelist before the
		// adapter is created in bindViews.
		loadImageList();
		bindViews();
		// The grid listener can only be attached after bindViews has assigned gridView; before
		// that the field is null.
		bindGridListener();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		// Refreshed on every resume because the shared selection may have changed while another
		// screen was in front.
		updateConfirmButton();
		super.onResume();
	}
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the decoded bitmaps held in the loader's memory cache when this screen goes away.
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/*************************PRIVATE METHODS*****************************/
	
	private void loadImageList() {
		mContext = this.getApplicationContext();
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		
		// keep the shorter side in height, the longer one in width
		if (width <= height) {
			int temp = width;
			width = height;
			height = temp;
		}
		
		// Three cells fit across the shorter side, and the width keeps the screen's aspect ratio.
		// A 1080x1920 portrait screen swaps to height 1080 and width 1920, which gives itemHeight
		// 360 and itemWidth 1920*360/1080 = 640.
		itemHeight = height  / 3;
		itemWidth = width * itemHeight / height;
		
		// The caller must pass a PhotoUpImageBucket as the serializable "imagelist" extra; the
		// cast fails on any other type.
		pBucket = (PhotoUpImageBucket) getIntent().getSerializableExtra("imagelist");
		
		// initialize selected photo paths range
		SelectedPicStore.getInstance(mContext);
	
		
        imagelist = pBucket.getImageList();
        // Pre-marks items that were picked earlier, so a reopened album shows its existing picks;
        // null entries are skipped.
        for (PhotoUpImageItem imageItem : imagelist) {
			if (imageItem != null) {
				String imagePath = imageItem.getImagePath();
				if (SelectedPicStore.selectedPaths.contains(imagePath)) {
					imageItem.setSelected(true);
				}
			}
		}
	}
	
	private void bindViews() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.setting_lockpic_name);
		
		btnBack = (ImageView) this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new AlbumItemFinishListener(this));
		
		btnDone = (Button) this.findViewById(R.id.tv_button);
		btnDone.setOnClickListener(new AlbumItemDoneListener(this));
	
		gridView = (GridView) this.findViewById(R.id.album_item_gridv);
        adapter = new AlbumItemAdapter(this, this);
		gridView.setAdapter(adapter);
	}
	
    private void updateConfirmButton() {
        if (btnDone != null) {
        	// The button shows only while the shared selection is non-empty, with the count
        	// formatted into album_add_num, so 3 paths put 3 into the string. A null or empty set
        	// hides it with GONE, so it takes no layout space.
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
        // Result 201 carries no data. On request 101, AlbumListActivity answers 201 by finishing
        // with the paths from SelectedPicStore.
        this.setResult(201);
    	finish();
    }
    /**************ACCESSORS*************/
    public static ImageLoader getLoader(AlbumItemActivity activity) {
    	// Returns null until setLoader has stored a loader.
    	return activity.imageLoader;
    }
    
    public static int getItemHeight(AlbumItemActivity activity){
    	return activity.itemHeight;
    }
    
    public static int getItemWidth(AlbumItemActivity activity){
    	return activity.itemWidth;
    }
    
    public static int getPadding(){
    	return padding;
    }
    public static ArrayList<PhotoUpImageItem> getImageList(AlbumItemActivity activity){
    	return activity.imagelist;
    }
    
    /********************MUTATORS**********************/
    public static ImageLoader setLoader(AlbumItemActivity activity,ImageLoader load){
    	// Stores the loader that onDestroy clears, and returns it.
    	activity.imageLoader = load;
    	return activity.imageLoader;
    }
    /********************NESTED ACCESSORS************************/
	public static void callFinishWithSelection(AlbumItemActivity activity) {
		// Gives classes outside this one access to the private finish step.
		activity.finishWithSelection();
	}

	public static void callUpdateConfirmButton(AlbumItemActivity activity) {
		activity.updateConfirmButton();
	}

	/***********INITIALIZE GridView selector**************/
	private void bindGridListener() {
        gridView.setOnItemClickListener(new AlbumItemSelectListener(this));
	}
}
