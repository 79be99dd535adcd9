// Stand-in for the GrowingIO analytics entry point: starting it only logs; nothing is tracked.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

public class GrowingIO {

    public static void startWithConfiguration(Application application, Configuration configuration) {
        Log.d("GrowingIO", "analytics stand-in started, channel " + configuration.channel);
    }
}
