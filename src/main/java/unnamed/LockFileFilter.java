/*
 * Filename filter used when listing dailyPicDir: it accepts every entry except the .nomedia marker
 * and names ending in .tmp.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class LockFileFilter implements FilenameFilter {

	final NewLockPicsCallback owner;

	LockFileFilter(NewLockPicsCallback owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File file, String filename) {
		return filename != null && !filename.equals(".nomedia")
				&& !filename.endsWith(".tmp");
	}

}
