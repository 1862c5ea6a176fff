/*
 * Runs on its own thread to move a type 3 picture out of favPicDir and back into lockPicDir, by
 * rewriting its path and renaming the file.
 */
package unnamed;

final class DemotePicTask implements Runnable {

	final LockPic pic;

	DemotePicTask(LockPic pic) {
		this.pic = pic;
	}

	public void run() {
		if (pic != null && pic.type == 3) {
			FileUtils.createDirectoryWithNoMedia(AppEnvironment.lockPicDir,
					false, false);
			String newPath = pic.filePath.replace(AppEnvironment.favPicDir,
					AppEnvironment.lockPicDir);
			FileUtils.renameFile(pic.filePath, newPath);
		}
	}

}
