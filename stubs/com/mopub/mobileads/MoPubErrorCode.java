/* Stand-in for MoPub's MoPubErrorCode (com.mopub.mobileads.MoPubErrorCode), which is not served: the type only. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
