/*
 * Accepts every lock-picture file name except ".nomedia" and names ending in ".tmp". Null names
 * are rejected.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class LockPicFilter implements FilenameFilter {

	
	
	@Override
	public boolean accept(File folder, String fileName) {
		
		if(fileName != null && !fileName.equals(".nomedia") && !fileName.endsWith(".tmp"))
			return true;
		else
			return false;
	}
}
