package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter2 implements FilenameFilter {
	final LockPreferences preferences;

	ImageFileFilter2(LockPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return !(filename == null || filename.equals(".nomedia") || filename.endsWith(".tmp"));
	}
}
