// Stand-in for Tencent's TUICore (its chat UI needs the IM service, not reachable here): logs the screens asked for.
package com.tencent.qcloud.tuicore;

import android.os.Bundle;
import android.util.Log;

public class TUICore {

    /** The chat screens are not available: the request is only logged. */
    public static void startActivity(String activityName, Bundle param) {
        Log.i("TUICore", "startActivity " + activityName + " " + param);
    }
}
