/*
 * Stand-in for the Google Mobile Ads request; the ad service is not part of this build.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /** Takes one of the builder's boolean request tags; there is no ad service to send it to. */
        public Builder a(boolean testRequest) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
