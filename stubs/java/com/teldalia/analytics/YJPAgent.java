/* Stand-in for the analytics library: logs each event instead of sending it. */
package com.teldalia.analytics;

import android.util.Log;

public class YJPAgent {

    public static void onEvent(EvenBaseArg arg) {
        Log.i("YJPAgent", arg.pageId + " " + arg.eventId + " " + arg.eventName + " " + arg.args);
    }
}
