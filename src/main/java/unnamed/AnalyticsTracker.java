package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event tracker: hands every event to Umeng's MobclickAgent under the application context.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance = null;

    private Context appContext;

    private AnalyticsTracker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public void trackEvent(String eventId) {
        MobclickAgent.onEvent(appContext, eventId);
    }

    public void trackEventWithAttributes(String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(appContext, eventId, attributes);
    }

    public void trackEventWithValue(String eventId, Map<String, String> attributes, int value) {
        MobclickAgent.onEventValue(appContext, eventId, attributes, value);
    }

    /**
     * A value with no attributes still needs a map for onEventValue.
     */
    public void trackEventValue(String eventId, int value) {
        trackEventWithValue(eventId, new HashMap<String, String>(), value);
    }
}
