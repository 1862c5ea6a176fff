/*
 * Orders files by last-modified time, oldest first, reducing the time difference to -1, 0 or 1.
 * compare casts both arguments to File.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class PicFileTimeComparator implements Comparator {

	
	@Override
	public boolean equals(Object other) {
		
		return true;
	}

	@Override
	public int compare(Object first, Object second) {
		
		return compareModified((File)first, (File)second);
	}
	
	public int compareModified(File file1, File file2)
	{
		long diff = file1.lastModified() - file2.lastModified();
		if (diff > 0)
			return 1; 
		else if (diff == 0)
			return 0; 
		else
			return -1;
	}
}
