/*
 * Picks the next lock-screen picture, leaves it in LockPicManager.preloadQueue, which holds at
 * most one picture, and then prunes the lock folder. A run may first queue an ad picture and stop
 * there. Otherwise it weighs the daily, user, favourite and lock folders by file count within a
 * budget of 50, draws one folder at random, and tries up to five random files from it until one
 * decodes. Daily, user and favourite picks rotate through history lists kept in static
 * LockPicManager fields, and lastPath records the last queued name. Any exception ends the run
 * after logging.
 */
package unnamed;

import android.text.TextUtils;

import com.velrotia.lock.LockApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

final class LockPicCacheUpdater implements Runnable
{

    /**
     * When true, a picture already waiting in the queue is discarded so this run can replace it.
     * When false and the queue is full, the loading loops below never run, and offer on a full
     * queue adds nothing.
     */
    final boolean clearCache;


    LockPicCacheUpdater(boolean clearLockCache)
    {
        this.clearCache = clearLockCache;
    }


    @Override
    public void run()
    {
        LockPicManager.logDebug("++++++++++startUpdateCache ++++++++++++++ clearLockPicCache " + clearCache);
        try
        {

            // Created lazily with capacity 1; the selection loops stop once it holds one picture.
            if (LockPicManager.preloadQueue == null)
                LockPicManager.preloadQueue = new ArrayBlockingQueue<LockPic>(1);

            if (clearCache)
                LockPicManager.preloadQueue.clear();

            File lockDir = new File(AppEnvironment.lockPicDir);
            File userDir = new File(AppEnvironment.userPicDir);
            File dailyDir = new File(AppEnvironment.dailyPicDir);
            File favDir = new File(AppEnvironment.favPicDir);
            File adDir = new File(AppEnvironment.adPicDir);

            // A missing folder gives a null array, and the counts below treat that folder as zero.
            File[] lockPicFiles = lockDir.exists() ? lockDir.listFiles(new LockPicFilter()) : null;
            File[] userPicFiles = userDir.exists() ? userDir.listFiles(new UserPicFilter()) : null;
            File[] dailyPicFiles = dailyDir.exists() ? dailyDir.listFiles(new DailyPicFilter()) : null;
            File[] favPicFiles = favDir.exists() ? favDir.listFiles(new FavPicFilter()) : null;
            File[] adPicFiles = adDir.exists() ? adDir.listFiles(new AdPicFilter()) : null;

            // An ad picture is tried only when all of these hold: ad files exist, its developer
            // switch is on, Wi-Fi is on, it is near midnight, no ad has shown yet, fewer than 5
            // tries were made, and a 4-in-10 random draw passes.
            if(adPicFiles != null && adPicFiles.length > 0 && LockPreferences.getInstance(LockApplication.getAppContext()).isDevShowAdPic()
                                   && LockPreferences.getInstance(LockApplication.getAppContext()).isWifiConnected()
                                   && AppEnvironment.isNearMidnight()
                                   && !LockPreferences.getInstance(LockApplication.getAppContext()).isAdHasShown()
                                   && LockPreferences.getInstance(LockApplication.getAppContext()).getTryShowAdTimes() < 5
                                   && new Random().nextInt(10) < 4){

                LockPicManager.logDebug("+++++++++++++++++show ad pic ++++++++++++++++");

                int numOfAdfile = adPicFiles.length;

                LockPic lockPic;

                // The ad list JSON is read from the ad folder once and cached in a static field;
                // later runs parse the cached text again.
                if(LockPicManager.adListJson == null)
                    LockPicManager.adListJson = LockPicManager.readJsonFile(AppEnvironment.adPicDir + AppEnvironment.adJsonFileName);

                ArrayList<LockPic> lists = LockPicManager.parseAdList(LockPicManager.adListJson);

                // Only the first ad in the list is used.
                if(LockPicManager.adListJson != null && lists != null && !lists.isEmpty()){
                    lockPic = lists.get(0);

                    // Type codes set in this file are 4 ad, 0 daily, 2 user, 3 favourite and 1
                    // lock.
                    lockPic.type = 4;
                    // Local file names are the MD5 of the picture and icon URLs, so a downloaded
                    // file can be found again from its URL alone.
                    lockPic.fileName = Md5Utils.md5(lockPic.picUrl);
                    lockPic.filePath = AppEnvironment.adPicDir + lockPic.fileName;
                    // Both bitmaps are decoded from disk first; a null result means the file is
                    // absent or cannot be decoded.
                    lockPic.bitmap = BitmapUtils.decodeSampledBitmap(new File(lockPic.filePath),
                                                                     AppEnvironment.screenMinPixels);

                    lockPic.iconPath = AppEnvironment.adPicDir + Md5Utils.md5(lockPic.iconUrl);

                    lockPic.iconBitmap = BitmapUtils.decodeSampledBitmap(new File(lockPic.iconPath),
                                                                         LockPicManager.iconSizePx);

                    // An ad whose name equals lastPath is skipped, so the same ad is not queued
                    // twice in a row. The run then falls through to the normal pick.
                    if(LockPicManager.lastPath == null || !LockPicManager.lastPath.equals(lockPic.fileName)){
                        if(lockPic.bitmap != null){

                            // The icon is fetched only when it has a URL and no decoded icon. If
                            // the icon still fails, iconBitmap stays null, but the ad is queued
                            // anyway.
                            if(!TextUtils.isEmpty(lockPic.iconUrl) && lockPic.iconBitmap == null){
                                BitmapUtils.downloadFile(lockPic.iconUrl, lockPic.iconPath);
                                lockPic.iconBitmap = BitmapUtils.decodeSampledBitmap(new File(lockPic.iconPath),
                                                                                     LockPicManager.iconSizePx);
                            }

                            LockPicManager.preloadQueue.offer(lockPic);
                            LockPicManager.lastPath = lockPic.fileName;
                            // Returning here skips both the normal pick and the pruning of old
                            // lock pictures.
                            return;
                        }else{

                            // A null bitmap means the ad could not be decoded from its expected
                            // path. It is downloaded to that path for a later run, and this run
                            // goes on to the normal pick.
                            BitmapUtils.downloadFile(lockPic.picUrl, lockPic.filePath);
                        }
                    }
                }
            }

            // Each count is zero when its folder is missing or its isDevShow switch is off. Daily
            // pictures count at most 10.
            int numOfDailyPic = dailyDir.exists() && LockPreferences.getInstance(LockApplication.getAppContext())
                                                                    .isDevShowDailyPic() ? (dailyPicFiles.length > 10 ? 10 : dailyPicFiles.length) : 0;
            int numOfUserPic = userDir.exists() && LockPreferences.getInstance(LockApplication.getAppContext())
                                                                  .isDevShowUserPic() ? userPicFiles.length : 0;
            int numOfFavPic = favDir.exists() && LockPreferences.getInstance(LockApplication.getAppContext())
                                                                .isDevShowFavPic() ? favPicFiles.length : 0;
            int numOfLockPic = lockDir.exists() && LockPreferences.getInstance(LockApplication.getAppContext())
                                                                  .isDevShowLockPic() ? lockPicFiles.length : 0;


            // User and favourite counts together may use 50 minus the daily count. Example: daily
            // 10, user 30 and fav 25 gives 55 > 40; both reach 20, so each becomes 20. With user 5
            // and fav 50, the smaller user count stays 5 and fav becomes 50 - 10 - 5 = 35.
            if (numOfUserPic + numOfFavPic > (50 - numOfDailyPic))
            {
                if (numOfUserPic >= (50 - numOfDailyPic) / 2 && numOfFavPic >= (50 - numOfDailyPic) / 2)
                    numOfFavPic = numOfUserPic = (50 - numOfDailyPic) / 2;
                else
                {
                    if (numOfUserPic < numOfFavPic)
                        numOfFavPic = 50 - numOfDailyPic - numOfUserPic;
                    else
                        numOfUserPic = 50 - numOfDailyPic - numOfFavPic;
                }

                // When over budget, lock pictures, if any, get a weight of 2 whatever their file count.
                if (numOfLockPic > 0)
                    numOfLockPic = 2;
            }
            else if (numOfLockPic > (50 - numOfDailyPic - numOfUserPic - numOfFavPic))
            {
                numOfLockPic = Math.min(10, 50 - numOfDailyPic - numOfUserPic - numOfFavPic);
            }

            // Each folder is chosen with probability count / totalNum. With counts 10, 10, 10 and
            // 10, each has one chance in four.
            int totalNum = numOfLockPic + numOfDailyPic + numOfUserPic + numOfFavPic;

            LockPicManager.logDebug("++++++++++ totalNum = " + totalNum + ", numOfDailyPic = " + numOfDailyPic
                                    + ", numOfUserPic = " + numOfUserPic
                                    + ", numOfFavPic = " + numOfFavPic
                                    + " numOfLockPic = " + numOfLockPic);

            // With every count zero, this run loads no picture.
            if (totalNum > 0)
            {
                // randomSource falls in [0, totalNum). Daily owns the first numOfDailyPic values,
                // then user, then favourite, and lock takes the rest.
                int randomSource = new Random().nextInt(totalNum);

                LockPicManager.logDebug("++++++++++randomSource: " + randomSource);
                if (randomSource < numOfDailyPic)
                {
                    // Files already shown, matched by name against shownDailyFiles, are removed so that
                    // daily pictures rotate without repeats.
                    ArrayList<File> fileList = new ArrayList<File>();
                    // The array is copied to a list so that files already shown can be removed
                    // from it.
                    for (File tempFile : dailyPicFiles)
                        fileList.add(tempFile);

                    if (LockPicManager.shownDailyFiles == null)
                        LockPicManager.shownDailyFiles = new ArrayList<File>();

                    // Each history entry removes at most one file with the same name. Entries for
                    // files that no longer exist match nothing.
                    for (int i = 0; i < LockPicManager.shownDailyFiles.size(); i++)
                    {
                        File tempFile = LockPicManager.shownDailyFiles.get(i);
                        for (File file : fileList)
                        {
                            if (file.getName().equals(tempFile.getName()))
                            {
                                // Breaking right after remove stops the for-each before it
                                // iterates over the changed list.
                                fileList.remove(file);
                                break;
                            }
                        }
                    }

                    // When every file has been shown, the history is cleared and the full set is
                    // used again, which restarts the rotation.
                    if (fileList.size() == 0)
                    {
                        LockPicManager.shownDailyFiles.clear();
                        for (File tempFile : dailyPicFiles)
                            fileList.add(tempFile);
                    }

                    LockPicManager.logDebug("daily fileList.size = " + dailyPicFiles.length);
                    LockPicManager.logDebug("daily shownList.size = " + LockPicManager.shownDailyFiles.size());
                    LockPicManager.logDebug("daily unShownList.size = " + fileList.size());

                    //prepare photo file sets
                    int bound = fileList.size();
                    int index = 0;
                    // Up to five random draws, repeats allowed, stop as soon as one picture is
                    // queued. A file that fails to decode still uses up a draw.
                    while(LockPicManager.preloadQueue.size() < 1 && index < 5){
                        int position = new Random().nextInt(bound);
                        File file = fileList.get(position);
                        if (file != null)
                        {
                            String imageName = file.getName();
                            String imagePath = file.getAbsolutePath();
                            LockPicManager.logDebug("++++++++++load pic: " + imagePath);
                            LockPic lockPic = new LockPic();
                            lockPic.filePath = imagePath;
                            lockPic.fileName = imageName;
                            lockPic.bitmap = BitmapUtils.decodeSampledBitmap(new File(imagePath),
                                                                             AppEnvironment.screenMinPixels);
                            lockPic.type = 0;

                            if (lockPic.bitmap != null)
                            {
                                LockPicManager.restorePicDetails(lockPic);
                                LockPicManager.preloadQueue.offer(lockPic);
                                LockPicManager.lastPath = lockPic.fileName;
                                // Only files that decoded join the history, so an undecodable file
                                // can be drawn again on later runs.
                                LockPicManager.shownDailyFiles.add(file);
                            }

                            index++;
                        }
                    }
                }
                else if (randomSource >= numOfDailyPic && randomSource < (numOfDailyPic + numOfUserPic))
                {
                    // Same no-repeat rotation as the daily branch, with the history kept in
                    // shownUserFiles.
                    ArrayList<File> tempList = new ArrayList<File>();
                    for (File tempFile : userPicFiles)
                        tempList.add(tempFile);

                    if (LockPicManager.shownUserFiles == null)
                        LockPicManager.shownUserFiles = new ArrayList<File>();

                    for (int i = 0; i < LockPicManager.shownUserFiles.size(); i++)
                    {
                        File temp = LockPicManager.shownUserFiles.get(i);
                        for (File file : tempList)
                        {
                            if (file.getName().equals(temp.getName()))
                            {
                                tempList.remove(file);
                                break;
                            }
                        }
                    }

                    if (tempList.size() == 0)
                    {
                        LockPicManager.shownUserFiles.clear();
                        for (File tempFile : userPicFiles)
                            tempList.add(tempFile);
                    }

                    //prepare newUserPicFile sets
                    int bound = tempList.size();
                    int index = 0;
                    // Same draw loop as the daily branch, except that user picks are queued
                    // without restorePicDetails.
                    while(LockPicManager.preloadQueue.size() < 1 && index < 5){
                        int position = new Random().nextInt(bound);
                        File file = tempList.get(position);
                        if (file != null)
                        {
                            String imageName = file.getName();
                            String imagePath = file.getAbsolutePath();
                            LockPicManager.logDebug("++++++++++load pic: " + imagePath);
                            LockPic lockPic = new LockPic();

                            lockPic.filePath = imagePath;
                            lockPic.fileName = imageName;
                            lockPic.bitmap = BitmapUtils.decodeSampledBitmap(new File(imagePath),
                                                                             AppEnvironment.screenMinPixels);
                            lockPic.type = 2;

                            if (lockPic.bitmap != null)
                            {
                                LockPicManager.preloadQueue.offer(lockPic);
                                LockPicManager.lastPath = lockPic.fileName;
                                LockPicManager.shownUserFiles.add(file);
                            }

                            index++;
                        }
                    }
                }
                else if(randomSource >= (numOfDailyPic + numOfUserPic) &&
                        randomSource < (numOfDailyPic + numOfUserPic + numOfFavPic)){
                    // Same no-repeat rotation for favourites, with the history kept in shownFavFiles.
                    ArrayList<File> tempList = new ArrayList<File>();
                    for (File tempFile : favPicFiles)
                        tempList.add(tempFile);

                    if (LockPicManager.shownFavFiles == null)
                        LockPicManager.shownFavFiles = new ArrayList<File>();

                    for (int i = 0; i < LockPicManager.shownFavFiles.size(); i++)
                    {
                        File temp = LockPicManager.shownFavFiles.get(i);
                        for (File file : tempList)
                        {
                            if (file.getName().equals(temp.getName()))
                            {
                                tempList.remove(file);
                                break;
                            }
                        }
                    }

                    if (tempList.size() == 0)
                    {
                        LockPicManager.shownFavFiles.clear();
                        for (File tempFile : favPicFiles)
                            tempList.add(tempFile);
                    }

                    //prepare favPicFile sets
                    int bound = tempList.size();
                    int index = 0;
                    while(LockPicManager.preloadQueue.size() < 1 && index < 5){
                        int position = new Random().nextInt(bound);
                        File file = tempList.get(position);
                        if (file != null)
                        {
                            String imageName = file.getName();
                            String imagePath = file.getAbsolutePath();
                            LockPicManager.logDebug("++++++++++load pic: " + imagePath);
                            LockPic lockPic = new LockPic();

                            lockPic.filePath = imagePath;
                            lockPic.fileName = imageName;
                            lockPic.bitmap = BitmapUtils.decodeSampledBitmap(new File(imagePath),
                                                                             AppEnvironment.screenMinPixels);
                            lockPic.type = 3;

                            if (lockPic.bitmap != null)
                            {
                                LockPicManager.restorePicDetails(lockPic);
                                LockPicManager.preloadQueue.offer(lockPic);
                                LockPicManager.lastPath = lockPic.fileName;
                                LockPicManager.shownFavFiles.add(file);
                            }

                            index++;
                        }
                    }
                }
                else
                {
                    // bound is the full file count, not the capped weight. Lock pictures keep no
                    // history, so the same file can be queued on consecutive runs.
                    int bound = lockPicFiles.length;
                    int index = 0;
                    while (LockPicManager.preloadQueue.size() < 1 && index < 5)
                    {
                        int position = new Random().nextInt(bound);
                        File file = lockPicFiles[position];
                        if (file != null)
                        {
                            String imageName = file.getName();
                            String imagePath = file.getAbsolutePath();
                            LockPicManager.logDebug("++++++++++load pic: " + imagePath);
                            LockPic lockPic = new LockPic();

                            lockPic.filePath = imagePath;
                            lockPic.fileName = imageName;
                            lockPic.bitmap = BitmapUtils.decodeSampledBitmap(new File(imagePath),
                                                                             AppEnvironment.screenMinPixels);
                            lockPic.type = 1;

                            if (lockPic.bitmap != null)
                            {
                                LockPicManager.restorePicDetails(lockPic);
                                LockPicManager.preloadQueue.offer(lockPic);
                                LockPicManager.lastPath = lockPic.fileName;
                            }

                            index++;
                        }
                    }
                }
            }

            // If nothing is queued, lastPath is cleared, so the next run's ad check has no earlier
            // name to compare against.
            if (LockPicManager.preloadQueue.size() < 1)
                LockPicManager.lastPath = null;

            //keep only the 100 newest lock pics
            if (lockPicFiles != null && lockPicFiles.length > 100)
            {
                // PicFileTimeComparator sorts oldest first, so the first length - 100 entries are
                // the oldest. With 130 files, the 30 oldest are deleted.
                Comparator comparator = new PicFileTimeComparator();
                Arrays.sort(lockPicFiles, comparator);

                int extraPic = lockPicFiles.length - 100;
                for (int i = 0; i < extraPic; i++)
                {
                    String imageName = lockPicFiles[i].getName();
                    LockPicManager.logDebug("++++++++++delete pic: " + AppEnvironment.lockPicDir + imageName);
                    if (!".nomedia".equals(imageName))
                    {
                        FileUtils.deleteFile(AppEnvironment.lockPicDir + imageName);
                        // Each deleted name is also dropped from LockPicManager's list, which is
                        // saved once after the loop.
                        LockPicManager.removePicFromList(imageName);
                    }
                }

                LockPicManager.saveNewUserListToFile();
            }

        }
        catch (Exception e)
        {
            // An exception stops the run where it happened; the history lists and lastPath keep
            // any changes made before it.
            LockPicManager.logDebug(e.toString());
            e.printStackTrace();
        }
    }
}
