// Stand-in for the JVerification SDK (carrier one-key sign-in, not available here): the result of the sign-in page; 6000 carries the token in content.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
