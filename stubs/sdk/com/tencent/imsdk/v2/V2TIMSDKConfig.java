// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): SDK settings (the app passes none).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
