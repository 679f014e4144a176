/*
 * A store dialog that lists the in-app purchase items held in the shared
 * AppManager.availableIAPList, leaving out any SKU that contains the monthly subscription SKU. The
 * constructor asks the hosting AppBaseActivity for the IAP list, registering itself for refresh
 * callbacks, and logs a store event. onCreate fills the list or shows the empty view, and
 * onIAPRefreshed rebuilds the adapter when new data arrives. Tapping an item hands it to the
 * activity's doPurchase and closes the dialog. The shared list is changed in place, so its
 * removals are seen by every other reader of AppManager.availableIAPList.
 */
package com.soltador.brandee.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.app.GALog;
import com.soltador.brandee.utils.FabricLog;
import com.soltador.brandee.view.activity.AppBaseActivity;
import com.soltador.brandee.view.adapter.InAppProductAdapter;
import com.soltador.common.util.Logger;
import com.soltador.iap.sku.IAPItem;

import java.util.ArrayList;
import java.util.Iterator;

public class IAPItemsDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, AppBaseActivity.IAPListener {

    private Context context;
    ListView listView;

    public IAPItemsDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        // Only an AppBaseActivity context is asked for the list; any other context just shows
        // whatever the shared list already holds.
        if (context instanceof AppBaseActivity)
            ((AppBaseActivity) context).getIAPList(this);
        try {
            GALog.trackEvent(GALog.STORE);
            FabricLog.logFabricCustomEvent("Store");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_items_dialog_layout);
        findViewById(R.id.btnClose).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.iapListView);
        // When all logos are unlocked or the user is subscribed, the shared list is emptied in
        // place, because removeAll of itself clears it. The empty view then shows.
        if ((AppConstants.isUnlockedAllLogos || AppConstants.isSubscribed) && AppManager.availableIAPList != null) {
            AppManager.availableIAPList.removeAll(AppManager.availableIAPList);
        }
        // Runs after the possible clearing; on an emptied list it removes nothing.
        removeSubscription();
        ArrayList<IAPItem> list = AppManager.availableIAPList;
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.no_purchase_list).setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.no_purchase_list).setVisibility(View.GONE);
            listView.setAdapter(new InAppProductAdapter(context,this,list));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnClose:
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the context being an AppBaseActivity, the same cast the constructor guards
        // with instanceof.
        IAPItem item = ((InAppProductAdapter) listView.getAdapter()).getItem(position);
        ((AppBaseActivity) context).doPurchase(item);
        dismiss();
    }

    @Override
    public void onIAPRefreshed() {
        try {
            removeSubscription();
            // Each refresh builds a new adapter over the current shared list rather than updating
            // the old one.
            listView.setAdapter(new InAppProductAdapter(context, this, AppManager.availableIAPList));
            if (AppManager.availableIAPList == null || AppManager.availableIAPList.size() == 0) {
                listView.setVisibility(View.GONE);
                findViewById(R.id.no_purchase_list).setVisibility(View.VISIBLE);
            } else {
                // Products that arrive after the dialog opened replace its "no products" view.
                listView.setVisibility(View.VISIBLE);
                findViewById(R.id.no_purchase_list).setVisibility(View.GONE);
                // Set here because onCreate only attaches the listener when the list was non-empty
                // at that time.
                listView.setOnItemClickListener(this);
            }
        } catch (Exception e) {
            // Also catches a refresh that arrives before onCreate, while listView is still null.
            Logger.print(e);
        }
    }

    private void removeSubscription() {
        try {
            if (AppManager.availableIAPList != null) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the list inside a for-each loop would raise.
                for (Iterator<IAPItem> iterator = AppManager.availableIAPList.iterator(); iterator.hasNext(); ) {
                    // A substring match, so any SKU that contains the monthly SKU is removed as
                    // well as an exact one.
                    if (iterator.next().getSku().contains(AppConstants.IAP_MONTHLY_SUBSCRIPTION_1_99.getSku())) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
