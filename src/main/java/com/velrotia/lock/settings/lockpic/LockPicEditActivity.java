/*
 * Shows the pictures already used for the lock screen so the user can mark some for removal. The
 * paths arrive as the "lockPicList" string-list extra and are wrapped as unselected
 * PhotoUpImageItem entries; cell sizes come from the screen size, as on the album screen.
 * deletedPaths starts empty and is exposed through getDeletedPaths, since nothing in this class
 * adds to it. callUpdateConfirmButton relabels the button with the count, and
 * callFinishWithDeletions returns the paths under "deletePicList" with result 202. No file is
 * deleted here; the caller acts on the returned list.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import unnamed.AppEnvironment;
import unnamed.LockPicEditAdapter;
import unnamed.LockPicEditDoneListener;
import unnamed.LockPicEditFinishListener;
import unnamed.LockPicEditSelectListener;

public class LockPicEditActivity extends Activity {

    private Context context;
    private TextView titleView;
    private ImageView backButton;
    private Button confirmButton;
    private GridView gridView;
    private LockPicEditAdapter adapter;
    /**
     * getDeletedPaths returns this same object, so changes made through it show up in the button
     * count once updateConfirmButton runs.
     */
    private ArrayList<String> deletedPaths;

    private ArrayList<PhotoUpImageItem> imageItems;
    /**
     * 2dp of cell padding in pixels, truncated after scaling by density.
     */
    private static final int padding = (int) (2 * AppEnvironment.density);

    private int itemHeight = 0;
	private int itemWidth = 0;
	
	private ImageLoader imageLoader;

    /***********************ACTIVITY FUNCTION********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the album item layout, so the view ids match those in AlbumItemActivity.
		setContentView(R.layout.album_item_image_list);
		loadImageItems();
		bindViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		// Re-evaluated on each resume from the current size of deletedPaths.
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
		super.onDestroy();
	}

	/***************************getter and setter**********************/
	public static ImageLoader getImageLoader(LockPicEditActivity activity) {
		return activity.imageLoader;
	}
	public static ImageLoader setImageLoader(LockPicEditActivity activity, ImageLoader load){
		activity.imageLoader = load;
		return activity.imageLoader;
	}
	public static ArrayList getDeletedPaths(LockPicEditActivity activity){
		return activity.deletedPaths;
	}
	
    public static int getItemHeight(LockPicEditActivity activity){
    	return activity.itemHeight;
    }
    public static int getPadding(){
    	return padding;
    }
    public static int getItemWidth(LockPicEditActivity activity){
    	return activity.itemWidth;
    }
    public static ArrayList<PhotoUpImageItem> getImageItems(LockPicEditActivity activity){
    	return activity.imageItems;
    }
    

	/***************************private function*******************************/

	private void loadImageItems() {
		context = this.getApplicationContext();
		int height = context.getResources().getDisplayMetrics().heightPixels;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		
		// keep the shorter side in height, the longer one in width
		if (width <= height) {
			int temp = width;
			width = height;
			height = temp;
		}
		
		// Same sizing as the album screen: 720x1280 portrait becomes height 720 and width 1280, so
		// itemHeight is 240 and itemWidth is 1280*240/720 = 426 after integer division.
		itemHeight = height  / 3;
		itemWidth = width * itemHeight / height;
		
        imageItems = new ArrayList<PhotoUpImageItem>();
        final Bundle bundle = getIntent().getExtras();
        final ArrayList<String> lockPicList = bundle.getStringArrayList("lockPicList");
        // A missing or empty list leaves imageItems empty rather than null, so getImageItems never
        // returns null after onCreate.
        if (lockPicList != null && !lockPicList.isEmpty()) {
        	for (String path : lockPicList) {
        		PhotoUpImageItem imageItem = new PhotoUpImageItem();
        		imageItem.setImagePath(path);
        		// Every path starts unselected, whatever state it had on an earlier visit.
        		imageItem.setSelected(false);
        		imageItems.add(imageItem);
        	}
        }
        
        // Created fresh on each create, so the first onResume hides the confirm button.
        deletedPaths = new ArrayList<String>();
	}
	
	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(R.string.setting_lockpic_name);
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new LockPicEditFinishListener(this));
		confirmButton = (Button) this.findViewById(R.id.tv_button);
		confirmButton.setOnClickListener(new LockPicEditDoneListener(this));
		
		gridView = (GridView) this.findViewById(R.id.album_item_gridv);
        adapter = new LockPicEditAdapter(this, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new LockPicEditSelectListener(this));
	}
	
    public static void callFinishWithDeletions(LockPicEditActivity activity){
    	activity.finishWithDeletions();
    }
    public static void callUpdateConfirmButton(LockPicEditActivity activity){
    	activity.updateConfirmButton();
    }
	
    private void finishWithDeletions(){
        final ArrayList<String> selectedPics = new ArrayList<String>();
        // The paths are copied into a new list, so the result extra is never null; an empty list
        // goes back when nothing is marked.
        if (deletedPaths != null && !deletedPaths.isEmpty()) {
            selectedPics.addAll(deletedPaths);
        }
        
        final Intent intent = new Intent();
        intent.putStringArrayListExtra("deletePicList", selectedPics);
        // LockPicSettingActivity handles result 202 on request 103 by deleting the listed files.
        this.setResult(202, intent);
    	finish();
    }
    
    private void updateConfirmButton(){

        if (confirmButton != null) {
        	// The button is visible only with at least one mark, and the count fills
        	// lock_pic_delete_num; with zero marks or a null list it is hidden with GONE.
        	if (deletedPaths != null && !deletedPaths.isEmpty()) {
        		confirmButton.setVisibility(View.VISIBLE);
                String text = getString(R.string.lock_pic_delete_num, deletedPaths.size());
                confirmButton.setText(text);
            } else {
            	confirmButton.setVisibility(View.GONE);
            }
        }
    }

}
