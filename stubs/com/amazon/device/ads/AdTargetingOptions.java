/* Stand-in for Amazon mobile ads' AdTargetingOptions (com.amazon.device.ads.AdTargetingOptions), which is not served. */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
