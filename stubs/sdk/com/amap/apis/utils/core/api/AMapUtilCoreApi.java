// Stand-in for the AMap core utilities (part of the AMap SDKs, not served here): the data-collection consent switch.
package com.amap.apis.utils.core.api;

public class AMapUtilCoreApi {

    private static boolean collectInfoEnable;

    public static void setCollectInfoEnable(boolean enable) {
        collectInfoEnable = enable;
    }
}
