/*
 * Runs on its own thread to move a picture into favPicDir. Type 0 files come from dailyPicDir and
 * type 1 files from lockPicDir, with the path rewritten by string replacement; other types stay
 * where they are.
 */
package unnamed;

final class PromotePicTask implements Runnable {

	final LockPic pic;

	PromotePicTask(LockPic pic) {
		this.pic = pic;
	}

	public void run() {
		if (pic != null) {
			if (pic.type == 0) {
				FileUtils.createDirectoryWithNoMedia(AppEnvironment.favPicDir,
						false, false);
				String newPath = pic.filePath.replace(AppEnvironment.dailyPicDir,
						AppEnvironment.favPicDir);
				FileUtils.renameFile(pic.filePath, newPath);

			} else if (pic.type == 1) {
				FileUtils.createDirectoryWithNoMedia(AppEnvironment.favPicDir,
						false, false);
				String newPath = pic.filePath.replace(AppEnvironment.lockPicDir,
						AppEnvironment.favPicDir);
				FileUtils.renameFile(pic.filePath, newPath);
			}
		}
	}

}
