package unnamed;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.velrotia.lock.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the URLs of the picture server's lists: type 0 the daily list, 1 the ad list, 2 the
 * new-user list. The server's base address is the preference pref_picture_server, which defaults
 * to the string resource picture_server_default.
 */
public class ApiRequestSigner
{
	private static final String[] LIST_PATHS = { "daily", "ad", "newuser" };

	private final Context context;

	private ApiRequestSigner(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static ApiRequestSigner getInstance(Context context)
	{
		return new ApiRequestSigner(context);
	}

	/**
	 * Gives base/path?params with the parameters in name order; null params adds no query.
	 */
	public String buildUrl(int type, Map<String, String> params)
	{
		String base = PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.pref_picture_server),
				context.getString(R.string.picture_server_default));
		Uri.Builder builder = Uri.parse(base).buildUpon().appendPath(LIST_PATHS[type]);
		if (params != null)
		{
			for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet())
				builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return builder.build().toString();
	}
}
