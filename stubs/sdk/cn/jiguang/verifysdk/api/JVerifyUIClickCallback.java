// Stand-in for the JVerification SDK (carrier one-key sign-in, not available here): hears clicks on a custom view of its sign-in page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
