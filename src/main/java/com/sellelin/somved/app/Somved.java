/*
 * Application subclass that initializes the Fresco image library once, when the app process
 * starts, before any activity is created.
 */
package com.sellelin.somved.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/*
* Main Application class
* */
public class Somved extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
