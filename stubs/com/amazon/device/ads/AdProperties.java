/* Stand-in for Amazon mobile ads' AdProperties (com.amazon.device.ads.AdProperties), which is not served: the type only. */
package com.amazon.device.ads;

public class AdProperties {
}
