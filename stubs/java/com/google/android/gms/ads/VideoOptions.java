// Stand-in for Google Mobile Ads (not served here): native-ad video options, which carry nothing.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
