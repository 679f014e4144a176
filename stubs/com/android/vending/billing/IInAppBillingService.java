/*
 * Stand-in for Google Play's in-app billing service (In-app Billing v3, the AIDL interface
 * com.android.vending.billing.IInAppBillingService served by the Play Store app), which can't be
 * had here: the called members only. Stub.asInterface hands out StandInBillingService, a store
 * that answers unpaid.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    class Stub {
        /** The Play Store app is not here: whatever binder the host hands over, the stand-in answers. */
        public static IInAppBillingService asInterface(IBinder obj) {
            return new StandInBillingService();
        }
    }
}
