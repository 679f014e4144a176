/* Stand-in for MoPub's MoPub class and its LocationAwareness (com.mopub.common.MoPub), which are not served. */
package com.mopub.common;

public class MoPub {

    public enum LocationAwareness {
        NORMAL
    }
}
