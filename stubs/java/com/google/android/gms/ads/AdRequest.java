/*
 * Stand-in for the Google Mobile Ads request; the ad service is not part of this build.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    final boolean testRequest;

    AdRequest(boolean testRequest) {
        this.testRequest = testRequest;
    }

    public static class Builder {
        private boolean testRequest;

        /** Marks the request as a test request. */
        public Builder a(boolean testRequest) {
            this.testRequest = testRequest;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testRequest);
        }
    }
}
