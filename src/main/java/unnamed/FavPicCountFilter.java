/*
 * Filter for listing saved pictures: it rejects null names, the .nomedia marker and the .tmp files
 * NetroidManager writes while downloading.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class FavPicCountFilter implements FilenameFilter {
	final LockPreferences preferences;

	FavPicCountFilter(LockPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return !(filename == null || filename.equals(".nomedia") || filename.endsWith(".tmp"));
	}
}
