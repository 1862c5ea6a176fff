/*
 * Moves each file in LockPicManager.cachedLockFiles from the daily picture folder into the lock
 * picture folder, creating that folder first. Nothing happens when the list is null or empty.
 */
package unnamed;

import java.io.File;

final class PicCacheMover implements Runnable {


    @Override
    public void run() {
        if(LockPicManager.cachedLockFiles != null && LockPicManager.cachedLockFiles.size() > 0){
            FileUtils.createDirectoryWithNoMedia(AppEnvironment.lockPicDir, false, false);

            for(File cacheFile : LockPicManager.cachedLockFiles){
                String filepath = cacheFile.getAbsolutePath();
                // The file name stays the same; only the daily folder prefix in the path becomes
                // the lock folder.
                String desPath = filepath.replace(AppEnvironment.dailyPicDir, AppEnvironment.lockPicDir);
                LockPicManager.logDebug("des: " + desPath);
                FileUtils.renameFile(cacheFile.getAbsolutePath(), desPath);
            }
        }
    }
}
