// Stand-in for the JVerification SDK (carrier one-key sign-in, not available here): the result of init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
