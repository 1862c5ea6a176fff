/*
 * Each call sends one event through the AnalyticsTracker instance for the context; nothing is
 * batched or deduplicated here.
 */
package unnamed;

import android.content.Context;

/**
 * Reports that a numbered page of the app was shown, as an event valued with the page number.
 */
public class PageReporter {

    public static void report(Context context, int page) {
        AnalyticsTracker.getInstance(context).trackEventValue("page_show", page);
    }
}
