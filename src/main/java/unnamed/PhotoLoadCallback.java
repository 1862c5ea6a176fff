/*
 * Receives the picture buckets on the main thread once PhotoLoader finishes.
 */
package unnamed;

import com.velrotia.lock.settings.lockpic.PhotoUpImageBucket;

import java.util.List;

public interface PhotoLoadCallback {

	
	public abstract void onBucketsLoaded(List<PhotoUpImageBucket> list);
}
