/* Stand-in for Amazon mobile ads' Ad (com.amazon.device.ads.Ad), which is not served: the type only. */
package com.amazon.device.ads;

public interface Ad {
}
