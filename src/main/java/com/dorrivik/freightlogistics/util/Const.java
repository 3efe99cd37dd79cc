/*
 * Gathers app-wide constants and a few mutable static settings in one class, read directly through
 * static field access with no instance needed.
 */
package com.dorrivik.freightlogistics.util;

public class Const {
    //微信帐号信息
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final int REQUEST_IMAGE = 2;
    /**
     * Not final, so any class may reassign it at runtime and every reader sees the last value
     * assigned.
     */
    public static int appType = 2;
    public static int SDKAppID = 0;    // 开发者的 sdkAppId，腾讯云
    public static String secretInfo = "A4TjM3MIL96AdmRkD1l6B/52XFGyimfd7ufxMkq3A4+cNvlr0aL1I2AoX/VdkyL1btVLOJyxBB9DqSkTlakXHoOmTfDqrE3iq1wHiCxI8Wj3Hfh03YFE4NjDUE+aA/RxcKbZ0hEPfVtKY95u5Z833TNNyVyH+ULVztV1GwPN3RO5LpH8xmDfmkyOrJ8rJh7P1hIkIbsBUxL1o7i5chHkUhCaDiQTFqYHmjvLNfMBcOEz3x0b7Ji6P5sAffvxkAhM5Ssw0wiZMEKNmvXPetubA5eK6vM6GzseV9qEraQiVjCVyfOqMv11wZ==";
    public static String QQAppID = "YOUR_QQ_APP_ID";
}
