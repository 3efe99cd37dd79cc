// Stand-in for azhon AppUpdate (no Maven artifact serves it; downloading and installing an apk is not done here): records the apk and logs the download.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.util.Log;

public class DownloadManager {

    private final String apkUrl;
    private final String apkName;

    private DownloadManager(Builder builder) {
        apkUrl = builder.apkUrl;
        apkName = builder.apkName;
    }

    public void download() {
        Log.i("AppUpdate", "download " + apkUrl + " as " + apkName);
    }

    public static class Builder {

        private String apkUrl = "";
        private String apkName = "";

        public Builder(Activity activity) {
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        /** Shown by the library's own dialog, which the stand-in does not have. */
        public Builder apkDescription(String apkDescription) {
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
