/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): a request for an ad. */
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
