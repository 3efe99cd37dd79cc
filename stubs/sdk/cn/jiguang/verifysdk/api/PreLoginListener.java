// Stand-in for the JVerification SDK (carrier one-key sign-in, not available here): the result of pre-login.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
