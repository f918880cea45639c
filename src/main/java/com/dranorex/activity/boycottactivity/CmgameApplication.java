/*
 * Loads the native library megjb when the application object is created.
 */
package com.dranorex.activity.boycottactivity;

import android.app.Application;

public class CmgameApplication extends Application {

    @Override
    public void onCreate() {
    	// 加载动态库
    	System.loadLibrary("megjb");
    }
    
}
