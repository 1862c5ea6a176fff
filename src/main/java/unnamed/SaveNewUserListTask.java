/*
 * Runnable that LockPicHandler starts on message 102; it writes the in-memory new-user list to its
 * file off the handler's thread.
 */
package unnamed;

class SaveNewUserListTask implements Runnable {

	private final LockPicHandler handler;

	SaveNewUserListTask(final LockPicHandler handler) {
		this.handler = handler;
	}

	public void run() {
		LockPicManager.saveNewUserListToFile();
	}

}
