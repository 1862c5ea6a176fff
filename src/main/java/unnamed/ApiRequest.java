package unnamed;

import org.json.JSONObject;

/**
 * A GET request for a JSON list; the answer goes to the listener through NetroidManager.addRequest.
 * The callers pass no body (null); the tag names the request.
 */
public class ApiRequest
{
	final String url;
	final DownloadCallback<JSONObject> listener;
	private Object tag;

	public ApiRequest(String url, JSONObject body, DownloadCallback<JSONObject> listener)
	{
		this.url = url;
		this.listener = listener;
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}
}
