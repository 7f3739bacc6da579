// Stand-in for the Google Mobile Ads SDK's ad request (its ad network can't be reached here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
