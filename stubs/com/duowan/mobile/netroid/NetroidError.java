// Stand-in for Netroid's NetroidError (com.duowan.mobile:netroid, not on Maven Central): the error a
// request or download reports to its listener.
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(String message, Throwable cause) {
        super(message, cause);
    }
}
