package com.velrotia.lock;

import android.app.Application;
import android.content.Context;

import unnamed.AppEnvironment;

/**
 * The app's start: keeps the application context for the helpers that have none of their own, and
 * fills AppEnvironment's device facts and folders before anything reads them.
 */
public class LockApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppEnvironment.getInstance(this);
    }
}
