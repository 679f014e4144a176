/* Stand-in for MoPub's MoPubErrorCode (com.mopub.mobileads.MoPubErrorCode), which is not served: the one error the stand-in gives. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
