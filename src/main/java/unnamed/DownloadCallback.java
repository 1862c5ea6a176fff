/*
 * Every hook but onSuccess is an empty default, so a subclass overrides only what it needs. T is
 * the payload type: a JSONObject for list requests and Void for file downloads.
 */
package unnamed;

import com.duowan.mobile.netroid.NetroidError;

/**
 * Listener of a NetroidManager request: onPreExecute, onNetworking, onProgressChange while bytes
 * arrive, then onSuccess or onError, and onFinish in every case. All calls come on the main thread.
 */
public abstract class DownloadCallback<T>
{
	public void onPreExecute()
	{
	}

	public void onFinish()
	{
	}

	public abstract void onSuccess(T response);

	public void onError(NetroidError error)
	{
	}

	public void onCancel()
	{
	}

	public void onProgressChange(long fileSize, long downloadedSize)
	{
	}

	public void onNetworking()
	{
	}

	public void onUsedCache()
	{
	}

	public void onRetry()
	{
	}
}
