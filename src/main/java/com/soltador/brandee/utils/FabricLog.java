/*
 * Sends analytics events through the Answers singleton: plain custom events, custom events with
 * one string attribute, purchase events and content-view events. The string constants are event
 * and item names. Every call catches any exception, prints it and drops it, so a logging failure
 * never reaches the caller.
 */
package com.soltador.brandee.utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;

import java.math.BigDecimal;
import java.util.Currency;

public class FabricLog {

    public static final String ERROR_ASYNC_TEXT_GSON_PARSER = "ErrorGsonParserTextAsync";
    public static final String ERROR_SAVED_LOGO_LOADER_GSON_PARSER = "ErrorGsonParser";

    public static final String UNLOCK_ALL = "Unlock All";
    public static final String MONTHLY_SUBSCRIPTION = "Monthly Subscription";
    public static final String AD_FREE = "Ad Free";

    public static final String SOCKET_TIME_OUT_EXCEPTION = "TimeOutException";

    public static void logFabricCustomEvent(String logName) {
        try {
            Answers.getInstance().logCustom(new CustomEvent(logName));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logFabricCustomEvent(String logName, String key, String value) {
        try {

            Answers.getInstance().logCustom(new CustomEvent(logName).putCustomAttribute(key, value));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload logs a purchase event, not a custom one. priceCurrency must be an ISO 4217
     * code such as "USD"; an unknown code makes Currency.getInstance throw
     * IllegalArgumentException, which is caught, so nothing is logged.
     */
    public static void logFabricCustomEvent(double price, String priceCurrency, boolean success, String itemName, String itemType, String itemId) {

        try {

            // BigDecimal.valueOf goes through Double.toString, so a price of 0.99 becomes exactly
            // 0.99 rather than the binary expansion of the double.
            Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemPrice(BigDecimal.valueOf(price))
                            .putCurrency(Currency.getInstance(priceCurrency))
                            .putSuccess(success)
                            .putItemName(itemName)
                            .putItemType(itemType)
                            .putItemId(itemId)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logContentView(ContentViewEvent contentViewEvent) {
        try {
            Answers.getInstance().logContentView(contentViewEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
