// Stand-in for Umeng's update answer (com.umeng.update.UpdateResponse): what the update description
// says about the newest version. Serializable, since the app passes it in Bundles.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String version;
    public String updateLog;
    /** Address of the APK. */
    public String path;
}
