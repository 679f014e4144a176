package com.soltador.updatechecker;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Compares the store's version with the installed versionName, part by part (1.10 is newer than
 * 1.9; a missing part counts as 0).
 */
class Comparator {

    static boolean isVersionDownloadableNewer(Context context, String versionDownloadable) {
        String versionInstalled;
        try {
            versionInstalled = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String[] store = versionDownloadable.trim().split("\\.");
        String[] installed = versionInstalled.trim().split("\\.");
        for (int i = 0; i < Math.max(store.length, installed.length); i++) {
            int storePart = i < store.length ? toNumber(store[i]) : 0;
            int installedPart = i < installed.length ? toNumber(installed[i]) : 0;
            if (storePart != installedPart) {
                return storePart > installedPart;
            }
        }
        return false;
    }

    // The digits of a part ("v1" gives 1, "2b" gives 2); a part without digits counts as 0.
    private static int toNumber(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
