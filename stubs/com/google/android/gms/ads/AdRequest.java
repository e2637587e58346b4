// Stand-in for Google Mobile Ads' request: it carries nothing, as no ad service is asked.
package com.google.android.gms.ads;

public class AdRequest {
    /** The ad service had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
