// Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq); WeChat's SDK
// in this package is not served by Maven Central.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Identifies one request. */
    public String transaction;
}
