/*
 * addRequest and sendRequest each queue one task on a shared pool of three threads, so at most
 * three transfers run at once and later ones wait. Each task does its blocking work on the worker
 * thread: open connects and rejects any status but 200, copy streams the body into memory or a
 * file, and the post helpers wrap each listener call in a Runnable for the main-looper handler.
 * Posts made from one task keep their order on that handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.NetroidError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Runs the app's HTTP work on a small thread pool: JSON list requests (addRequest) and file
 * downloads (sendRequest). Every listener call is posted to the main thread, and onFinish comes
 * last whatever the outcome.
 */
public class NetroidManager
{
	/**
	 * Static, and no code here shuts it down, so its threads live as long as the process.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Created at class load with the main looper, so posts land on the UI thread no matter which
	 * thread first touches this class.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * GETs the request's URL and hands the body, parsed as a JSON object, to onSuccess. A failed
	 * connection, a status other than 200 or a body that is no JSON object goes to onError.
	 */
	public static void addRequest(final ApiRequest request)
	{
		final DownloadCallback<JSONObject> listener = request.listener;
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				postPreExecute(listener);
				try
				{
					HttpURLConnection connection = open(request.url);
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try
					{
						// No listener is passed, so JSON requests report no progress.
						copy(connection, body, null);
					}
					finally
					{
						// disconnect runs even when reading fails, and the exception still reaches
						// the catch below.
						connection.disconnect();
					}
					// Decoded as UTF-8 whatever charset the server declares.
					final JSONObject json = new JSONObject(body.toString("UTF-8"));
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							listener.onSuccess(json);
						}
					});
				}
				catch (Exception e)
				{
					postError(listener, e);
				}
				postFinish(listener);
			}
		});
	}

	/**
	 * Downloads url into storePath + ".tmp" and renames it to storePath once complete, so a
	 * half-written file never carries the final name. On failure the tmp file is deleted.
	 */
	public static void sendRequest(final String storePath, final String url, final DownloadCallback<Void> listener)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				postPreExecute(listener);
				File tmpFile = new File(storePath + ".tmp");
				try
				{
					HttpURLConnection connection = open(url);
					// An existing tmp file is overwritten, so a new attempt starts from zero
					// instead of resuming.
					FileOutputStream out = new FileOutputStream(tmpFile);
					try
					{
						copy(connection, out, listener);
					}
					finally
					{
						// The stream is closed before the rename, so every written byte is in the
						// file under its final name.
						StreamUtils.closeQuietly(out);
						connection.disconnect();
					}
					// renameTo reports failure by returning false instead of throwing, so it is
					// turned into an IOException to reach the cleanup and onError path.
					if (!tmpFile.renameTo(new File(storePath)))
						throw new IOException("cannot rename " + tmpFile + " to " + storePath);
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							listener.onSuccess(null);
						}
					});
				}
				catch (Exception e)
				{
					// Also runs when open fails before the file is created; deleting a missing
					// file just returns false.
					tmpFile.delete();
					postError(listener, e);
				}
				postFinish(listener);
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A connect gets 15 s and each read 30 s of silence before a SocketTimeoutException.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		// getResponseCode sends the request, so connection errors and timeouts surface here as
		// IOException.
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK)
		{
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return connection;
	}

	/**
	 * Copies the response body to out, reporting progress to listener when one is given.
	 */
	private static void copy(HttpURLConnection connection, OutputStream out,
			final DownloadCallback<?> listener) throws IOException
	{
		// getContentLength is -1 when the server sends no length, and that -1 reaches
		// onProgressChange as fileSize.
		final long total = connection.getContentLength();
		InputStream in = connection.getInputStream();
		try
		{
			// Each read posts one progress update, so a 1,048,576-byte body read in full
			// 10,240-byte chunks posts 103 updates.
			byte[] buffer = new byte[10240];
			long done = 0;
			int count;
			while ((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
				done += count;
				if (listener != null)
				{
					// A final copy of the running total, because the Runnable needs a fixed value
					// while done keeps growing.
					final long current = done;
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							listener.onProgressChange(total, current);
						}
					});
				}
			}
		}
		finally
		{
			StreamUtils.closeQuietly(in);
		}
	}

	private static void postPreExecute(final DownloadCallback<?> listener)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Both hooks run in one post, so onNetworking always follows onPreExecute and
				// comes before any progress.
				listener.onPreExecute();
				listener.onNetworking();
			}
		});
	}

	private static void postError(final DownloadCallback<?> listener, Exception e)
	{
		// Built on the worker thread; its message is the exception's toString, class name
		// included.
		final NetroidError error = new NetroidError(e.toString(), e);
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onError(error);
			}
		});
	}

	private static void postFinish(final DownloadCallback<?> listener)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onFinish();
			}
		});
	}
}
