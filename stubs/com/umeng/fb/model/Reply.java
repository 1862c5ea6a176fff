// Stand-in for Umeng's feedback reply (com.umeng.fb.model.Reply).
package com.umeng.fb.model;

public class Reply {

    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";

    public String type;
    public String content;

    /** Whether a sync has taken the reply; only user replies wait to be sent. */
    boolean sent;

    public Reply(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
