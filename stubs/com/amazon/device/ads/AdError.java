/* Stand-in for Amazon mobile ads' AdError (com.amazon.device.ads.AdError), which is not served: the type only. */
package com.amazon.device.ads;

public class AdError {
}
