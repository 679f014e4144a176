/*
 * Keeps one store connection for the whole app and turns each request (setup, product details,
 * purchase, owned items) into a call on Google Play's billing service or Amazon's
 * PurchasingService, chosen by the storeType that initStore stored. initStore must run first: it
 * sets the activity, listener and store that every later call uses, and for Google Play binds the
 * service that the other Play calls go through. Blocking Play queries run on new threads and post
 * their answers through the main-thread handler. A Play purchase is finished by onActivityResult,
 * an Amazon one by amazonListener, and requestedSku and requestedType carry the last purchase
 * request over to whichever answer arrives.
 */
package com.soltador.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.android.vending.billing.IInAppBillingService;
import com.soltador.iap.enums.AppStoreMode;
import com.soltador.iap.enums.AppStoreType;
import com.soltador.iap.enums.Operation;
import com.soltador.iap.enums.ProductType;
import com.soltador.iap.enums.Response;
import com.soltador.iap.play.util.IabResult;
import com.soltador.iap.play.util.Inventory;
import com.soltador.iap.play.util.Purchase;
import com.soltador.iap.sku.IAPItem;
import com.soltador.iap.vo.AvailableItem;
import com.soltador.iap.vo.PurchaseItem;
import com.soltador.iap.vo.PurchasedItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Talks to the store the platform names: Google Play through its in-app billing service (v3),
 * whose purchase answer comes back through onActivityResult, or the Amazon Appstore through its
 * PurchasingService. Every answer reaches the CommonIAPListener on the main thread.
 */
public class IAPManager {

	private static final String TAG = "IAPManager";

	/**
	 * Billing API version sent with every Google Play service call.
	 */
	private static final int API_VERSION = 3;
	/**
	 * Request code of the Play purchase screen; onActivityResult keys on it, so the host
	 * activity's other requests need different codes.
	 */
	private static final int PURCHASE_REQUEST_CODE = 10001;

	/**
	 * Response codes as the Play billing service returns them; only the codes this class tests or
	 * reports are named.
	 */
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	/**
	 * Item type strings of the Play service; itemType maps SUBSCRIPTION to subs and every other
	 * product type to inapp.
	 */
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String ITEM_TYPE_SUBS = "subs";

	/**
	 * Created by the first getInstance and kept, so the bound service and bindRequested outlive
	 * each activity.
	 */
	private static IAPManager instance;

	/**
	 * Carries the worker threads' results and the posted setup and error answers to the main
	 * thread, where the listener expects them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Replaced on each initStore; purchases start from this activity, and its package name goes
	 * with every Play call.
	 */
	private Activity activity;
	private AppStoreType storeType;
	private CommonIAPListener listener;
	private boolean debugMode;

	/**
	 * Set when the billing service connects and cleared when it disconnects.
	 */
	private IInAppBillingService service;
	/**
	 * True once bindService accepted the bind, so initStore calls while the connection is pending
	 * do not bind again; a refused bind leaves it false, and a later initStore tries again.
	 */
	private boolean bindRequested;

	/**
	 * The purchase answers take the product type from here, and the SKU when no receipt gives one;
	 * only the latest request is kept, so a second purchase before the first answer replaces it.
	 */
	private String requestedSku;
	private ProductType requestedType;

	public static IAPManager getInstance() {
		if (instance == null) {
			instance = new IAPManager();
		}
		return instance;
	}

	/**
	 * Runs on every resume: the latest activity and listener get the answers. Google Play answers
	 * OnIabSetupFinished, Amazon onUserDataResponse.
	 */
	public void initStore(Activity activity, AppStoreType storeType, String licenceKey, AppStoreMode mode,
			CommonIAPListener listener) {
		this.activity = activity;
		this.storeType = storeType;
		this.listener = listener;
		switch (storeType) {
		case PLAY_STORE:
			// Already bound by an earlier initStore: success is reported at once, through the
			// handler.
			if (service != null) {
				setupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			} else if (!bindRequested) {
				Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				intent.setPackage("com.android.vending");
				// Binding on the application context keeps the connection independent of this
				// activity; bindService returns false when no service on the device can be bound.
				bindRequested = activity.getApplicationContext().bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
				if (!bindRequested)
					setupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
			}
			break;
		case AMAZON_STORE:
			// amazonListener reads the listener field when an answer arrives, so the listener just
			// stored gets getUserData's answer in onUserDataResponse.
			PurchasingService.registerListener(activity.getApplicationContext(), amazonListener);
			PurchasingService.getUserData();
			break;
		default:
			// SAMSUNG_STORE and BLACKBERRY_STORE end here with a failed setup.
			setupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing for " + storeType));
		}
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * Answers onIAPListPresent with the store's details of the items, or onError(GET_AVAILABLE_ITEM).
	 */
	public void getAvailableItems(final ArrayList<IAPItem> items) {
		switch (storeType) {
		case PLAY_STORE:
			// The Play service calls block, so they run on a new thread; details is filled there
			// and read only after the post to the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Map<String, JSONObject> details = new HashMap<String, JSONObject>();
					int response;
					try {
						// In-app SKUs first; subscriptions are asked for only if that succeeded,
						// and both fill the same map. Example: one item of each type gives two
						// calls, each with one SKU.
						response = querySkuDetails(ITEM_TYPE_INAPP, items, details);
						if (response == BILLING_RESPONSE_RESULT_OK)
							response = querySkuDetails(ITEM_TYPE_SUBS, items, details);
					} catch (Exception e) {
						log("getSkuDetails failed: " + e);
						response = BILLING_RESPONSE_RESULT_ERROR;
					}
					final boolean success = response == BILLING_RESPONSE_RESULT_OK;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Fewer details than requested items means the store did not know some
							// SKUs: three items with two details answer
							// SUCCESSFUL_WITH_UNAVAILABLE_SKUS.
							if (success)
								listener.onIAPListPresent(details.size() < items.size() ? Response.SUCCESSFUL_WITH_UNAVAILABLE_SKUS
										: Response.SUCCESSFUL, new AvailableItem(details));
							else
								listener.onError(Operation.GET_AVAILABLE_ITEM, Response.FAILED, null);
						}
					});
				}
			}).start();
			break;
		case AMAZON_STORE:
			HashSet<String> skus = new HashSet<String>();
			for (IAPItem item : items)
				skus.add(item.getSku());
			// The answer arrives in amazonListener.onProductDataResponse.
			PurchasingService.getProductData(skus);
			break;
		default:
			error(Operation.GET_AVAILABLE_ITEM, Response.FAILED, null);
		}
	}

	/**
	 * groupId: the item group of stores that have one; Google Play and Amazon have none.
	 */
	public void purchase(IAPItem item, String groupId) {
		// Stored before the store call so every answer path, the error branch included, can name
		// the SKU and type.
		requestedSku = item.getSku();
		requestedType = item.getProductType();
		switch (storeType) {
		case PLAY_STORE:
			purchaseOnPlay(item);
			break;
		case AMAZON_STORE:
			PurchasingService.purchase(item.getSku());
			break;
		default:
			error(Operation.PURCHASE, Response.FAILED, requestedSku);
		}
	}

	private void purchaseOnPlay(IAPItem item) {
		final String sku = item.getSku();
		try {
			// The empty string is the developer payload; any exception from here on ends in the
			// catch below with onError(PURCHASE, FAILED).
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, itemType(item), "");
			int response = getResponseCode(buyIntentBundle);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// Play shows its purchase screen and answers through the activity's
				// onActivityResult, which has to hand the result to this class's onActivityResult.
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
						new Intent(), 0, 0, 0);
			} else if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
				// The owned purchase (with its order id) comes from the user's purchases.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// queryPurchases blocks, hence the thread; when the inventory lacks this
						// SKU, getPurchase gives null and the PurchaseItem holds no purchase.
						final Inventory inventory = queryPurchases();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (inventory != null)
									listener.onPurchaseSuccess(Response.ALREADY_PURCHASED, requestedType,
											new PurchaseItem(sku, inventory.getPurchase(sku)));
								else
									listener.onError(Operation.PURCHASE, Response.FAILED, sku);
							}
						});
					}
				}).start();
			} else {
				log("getBuyIntent " + sku + ": response " + response);
				// Code 4 maps to INVALID_SKU; every other code that is neither OK nor already
				// owned, such as 3 or 6, maps to FAILED.
				error(Operation.PURCHASE, response == BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE ? Response.INVALID_SKU
						: Response.FAILED, sku);
			}
		} catch (Exception e) {
			log("purchase failed: " + e);
			error(Operation.PURCHASE, Response.FAILED, sku);
		}
	}

	/**
	 * Takes Google Play's answer to the purchase screen. Returns false when the result is not a
	 * purchase's.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other requests are left for the caller to handle.
		if (requestCode != PURCHASE_REQUEST_CODE)
			return false;
		// Missing data counts as an error code; data without a RESPONSE_CODE extra reads as OK.
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : getResponseCode(data.getExtras());
		// Both the activity result and the billing code must be OK. Trace: RESULT_OK with code 7
		// passes neither this test nor the cancel test and reaches onError.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			try {
				// The SKU comes from Play's purchase data rather than requestedSku; unreadable
				// JSON or a missing productId reports FAILED.
				Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
				listener.onPurchaseSuccess(Response.SUCCESSFUL, requestedType, new PurchaseItem(purchase.getSku(), purchase));
			} catch (Exception e) {
				log("purchase data unreadable: " + e);
				listener.onError(Operation.PURCHASE, Response.FAILED, requestedSku);
			}
		} else if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
			listener.onPurchaseCanceled(requestedSku);
		} else {
			log("purchase " + requestedSku + ": result " + resultCode + ", response " + response);
			listener.onError(Operation.PURCHASE, Response.FAILED, requestedSku);
		}
		// True whenever the request code matched, whichever listener call was made.
		return true;
	}

	/**
	 * The SKU of the last purchase asked for.
	 */
	public String getRequestedSKU() {
		return requestedSku;
	}

	/**
	 * Answers onPurchsedListPresent with what the user owns, or onError(GET_PURCHASED_ITEM).
	 */
	public void getPurchasedItems() {
		switch (storeType) {
		case PLAY_STORE:
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Inventory inventory = queryPurchases();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (inventory != null)
								listener.onPurchsedListPresent(Response.SUCCESSFUL, new PurchasedItem(inventory));
							else
								listener.onError(Operation.GET_PURCHASED_ITEM, Response.FAILED, null);
						}
					});
				}
			}).start();
			break;
		case AMAZON_STORE:
			// true asks for all purchases rather than only those since the last request; the
			// answer arrives in onPurchaseUpdatesResponse.
			PurchasingService.getPurchaseUpdates(true);
			break;
		default:
			error(Operation.GET_PURCHASED_ITEM, Response.FAILED, null);
		}
	}

	private int querySkuDetails(String itemType, ArrayList<IAPItem> items, Map<String, JSONObject> details)
			throws Exception {
		ArrayList<String> skus = new ArrayList<String>();
		for (IAPItem item : items) {
			// Only items whose type maps to itemType go into this call.
			if (itemType.equals(itemType(item)))
				skus.add(item.getSku());
		}
		// No service call for an empty list; answering OK lets getAvailableItems go on to the
		// other type.
		if (skus.isEmpty())
			return BILLING_RESPONSE_RESULT_OK;
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle skuDetails = service.getSkuDetails(API_VERSION, activity.getPackageName(), itemType, query);
		int response = getResponseCode(skuDetails);
		if (response == BILLING_RESPONSE_RESULT_OK) {
			// Keyed by productId, the key getPlayStoreItems looks up with each item's SKU.
			for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
				JSONObject o = new JSONObject(json);
				details.put(o.getString("productId"), o);
			}
		}
		// A code other than OK leaves details untouched for this type.
		return response;
	}

	/**
	 * The user's purchases of both item types, or null when the store does not answer.
	 */
	private Inventory queryPurchases() {
		Inventory inventory = new Inventory();
		try {
			// Both types go into one inventory keyed by SKU, so a later purchase with the same SKU
			// replaces the earlier one.
			for (String itemType : new String[] { ITEM_TYPE_INAPP, ITEM_TYPE_SUBS }) {
				String continueToken = null;
				// Play returns owned purchases in pages: a null token asks for the first, and the
				// loop follows INAPP_CONTINUATION_TOKEN until it is null or empty.
				do {
					Bundle owned = service.getPurchases(API_VERSION, activity.getPackageName(), itemType, continueToken);
					if (getResponseCode(owned) != BILLING_RESPONSE_RESULT_OK) {
						log("getPurchases " + itemType + ": response " + getResponseCode(owned));
						// A failing page discards everything gathered so far.
						return null;
					}
					for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST"))
						inventory.addPurchase(new Purchase(data));
					continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
				} while (!TextUtils.isEmpty(continueToken));
			}
		} catch (Exception e) {
			log("getPurchases failed: " + e);
			return null;
		}
		return inventory;
	}

	private static String itemType(IAPItem item) {
		return item.getProductType() == ProductType.SUBSCRIPTION ? ITEM_TYPE_SUBS : ITEM_TYPE_INAPP;
	}

	/**
	 * Google Play leaves the code out when it is OK, and may give it as an int or a long.
	 */
	private static int getResponseCode(Bundle bundle) {
		// A null bundle is an error, a bundle without the key is OK, and any Number, Integer or
		// Long, is narrowed to int.
		Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (o == null)
			return bundle == null ? BILLING_RESPONSE_RESULT_ERROR : BILLING_RESPONSE_RESULT_OK;
		return ((Number) o).intValue();
	}

	private void setupFinished(final IabResult result) {
		// Posted even when called on the main thread, so the listener hears it only after the
		// calling method has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.OnIabSetupFinished(result);
			}
		});
	}

	private void error(final Operation operation, final Response error, final String sku) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(operation, error, sku);
			}
		});
	}

	private void log(String message) {
		// Only with setDebugMode(true) is anything written to the log.
		if (debugMode)
			Log.d(TAG, message);
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Called on the main thread, so the listener is called directly; the code
			// isBillingSupported gives for in-app items alone decides the setup result.
			service = IInAppBillingService.Stub.asInterface(binder);
			int response;
			try {
				response = service.isBillingSupported(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP);
			} catch (Exception e) {
				log("isBillingSupported failed: " + e);
				response = BILLING_RESPONSE_RESULT_ERROR;
			}
			listener.OnIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
					? "Setup successful." : "Error checking for billing v3 support."));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Play calls made while disconnected throw, and their catch blocks report FAILED.
			service = null;
		}
	};

	/**
	 * Amazon's PurchasingService answers on the main thread. (No switch on its enums: the switch
	 * table would load them with IAPManager on every store.)
	 */
	private final PurchasingListener amazonListener = new PurchasingListener() {
		@Override
		public void onUserDataResponse(UserDataResponse userDataResponse) {
			listener.onUserDataResponse(userDataResponse);
		}

		@Override
		public void onProductDataResponse(ProductDataResponse response) {
			// The same unavailable-SKU rule as on the Play path, read from Amazon's list of
			// unavailable SKUs.
			if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL)
				listener.onIAPListPresent(response.getUnavailableSkus().isEmpty() ? Response.SUCCESSFUL
						: Response.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, new AvailableItem(response));
			else
				listener.onError(Operation.GET_AVAILABLE_ITEM, Response.FAILED, null);
		}

		@Override
		public void onPurchaseResponse(PurchaseResponse response) {
			// Without a receipt the SKU falls back to the requested one.
			String sku = response.getReceipt() != null ? response.getReceipt().getSku() : requestedSku;
			PurchaseResponse.RequestStatus status = response.getRequestStatus();
			if (status == PurchaseResponse.RequestStatus.SUCCESSFUL) {
				// Fulfillment is confirmed to Amazon for every successful purchase, before the
				// listener hears of it.
				PurchasingService.notifyFulfillment(response.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
				listener.onPurchaseSuccess(Response.SUCCESSFUL, requestedType, new PurchaseItem(sku, response));
			} else if (status == PurchaseResponse.RequestStatus.ALREADY_PURCHASED) {
				// Reported as a success, as an owned item is on the Play path.
				listener.onPurchaseSuccess(Response.ALREADY_PURCHASED, requestedType, new PurchaseItem(sku, response));
			} else if (status == PurchaseResponse.RequestStatus.INVALID_SKU) {
				listener.onError(Operation.PURCHASE, Response.INVALID_SKU, sku);
			} else {
				// Every other status ends here as FAILED.
				listener.onError(Operation.PURCHASE, Response.FAILED, sku);
			}
		}

		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
			if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
				listener.onPurchsedListPresent(Response.SUCCESSFUL, new PurchasedItem(response));
			else
				listener.onError(Operation.GET_PURCHASED_ITEM, Response.FAILED, null);
		}
	};
}
