/*
 * Close helper meant for finally blocks, where a failure while closing must not replace the
 * exception already in flight.
 */
package unnamed;

import java.io.Closeable;

public class StreamUtils
{
	/**
	 * Closes the stream, ignoring null and any failure while closing.
	 */
	public static void closeQuietly(Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (Exception e)
			{
			}
		}
	}
}
