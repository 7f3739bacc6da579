// Stand-in for the Cocos2d-x engine's script bridge (the engine is not rebuilt): no script engine
// runs behind it, so each script it is handed goes to the log and to standard output.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
        System.out.println("[evalString] " + script);
    }
}
