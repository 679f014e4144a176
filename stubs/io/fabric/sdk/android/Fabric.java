/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which is not served: keeps and logs the
 * kits it is started with.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(Arrays.asList(kits));
            Log.i("Fabric", "started with " + singleton.kits);
        }
        return singleton;
    }
}
