package com.soltador.iap;

import com.amazon.device.iap.model.UserDataResponse;
import com.soltador.iap.enums.Operation;
import com.soltador.iap.enums.ProductType;
import com.soltador.iap.enums.Response;
import com.soltador.iap.play.util.IabResult;
import com.soltador.iap.vo.AvailableItem;
import com.soltador.iap.vo.PurchaseItem;
import com.soltador.iap.vo.PurchasedItem;

/**
 * Answers of IAPManager, all on the main thread.
 */
public interface CommonIAPListener {

	/** Amazon: the user data arrived after initStore. */
	public void onUserDataResponse(UserDataResponse userDataResponse);

	/** Google Play: the billing service is set up (or not) after initStore. */
	public void OnIabSetupFinished(IabResult result);

	public void onIAPListPresent(Response result, AvailableItem availableItem);

	public void onPurchaseSuccess(Response successState, ProductType type, PurchaseItem item);

	public void onPurchaseCanceled(String sku);

	public void onError(Operation operation, Response error, String sku);

	public void onPurchsedListPresent(Response successState, PurchasedItem purchasedItem);
}
