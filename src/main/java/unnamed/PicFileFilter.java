/*
 * Filters a directory listing: any non-null name is accepted except exactly .nomedia, so
 * subfolders and files of every type pass.
 */
package unnamed;

import com.velrotia.lock.settings.lockpic.LockPicSettingActivity;

import java.io.File;
import java.io.FilenameFilter;

//accepts every entry except the .nomedia marker file
public class PicFileFilter implements FilenameFilter
{
	final LockPicSettingActivity activity;

    public PicFileFilter(LockPicSettingActivity activity)
    {
        this.activity = activity;
    }
	
	@Override
	public boolean accept(File dir, String filename) 
	{
	    if (filename != null && !filename.equals(".nomedia"))	
	    {
	        return true;
	    }
	    return false;
	}

}
