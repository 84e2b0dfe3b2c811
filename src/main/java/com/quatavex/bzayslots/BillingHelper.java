/*
 * Connects to the billing client as soon as it is constructed. Once setup reports OK, it fetches
 * details for the given product ids and hands the listener the purchases the client already holds.
 * Later, launchBillingFlow starts a purchase. The result comes back through onPurchasesUpdated,
 * because this object is registered as the client's listener, and each successful purchase is
 * passed on to the PurchaseListener.
 */
package com.quatavex.bzayslots;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * Receives every result of this helper. The billing client calls back on its own schedule, so
     * each method may run after the constructor has returned.
     */
    public interface PurchaseListener {
        void onPurchaseSuccess(Purchase purchase);
        void onProductDetailsLoaded(HashMap<String, SkuDetails> detailLookup);
        void onPurchasesRestored(List<Purchase> purchases);
    }

    private final Activity activity;
    private final PurchaseListener listener;
    private final List<String> productIds;
    /**
     * Package-private, so code in the same package can reach the client directly.
     */
    final BillingClient billingClient;

    public BillingHelper(Activity activity, PurchaseListener listener, List<String> productIds) {
        this.activity = activity;
        this.listener = listener;
        this.productIds = productIds;
        // Registering this object is what routes purchase results from launchBillingFlow into
        // onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a failed setup nothing more happens: no product details arrive and
                // onPurchasesRestored is never called, so the listener must cope with hearing
                // neither.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                loadProductDetails();
                // This runs after loadProductDetails has only started its query, so with an
                // asynchronous client the restored purchases can reach the listener before the
                // product details.
                listener.onPurchasesRestored(
                        billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void loadProductDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(productIds)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> detailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                // Keyed by sku so the listener can find a product's details by its id; a sku
                // returned twice keeps its last entry.
                HashMap<String, SkuDetails> detailLookup = new HashMap<>();
                for (SkuDetails details : detailsList) {
                    detailLookup.put(details.getSku(), details);
                }
                listener.onProductDetailsLoaded(detailLookup);
            }
        });
    }

    /**
     * The outcome is not returned here. It arrives later through onPurchasesUpdated, and only a
     * successful one reaches the listener.
     */
    public void launchBillingFlow(SkuDetails details) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancel, an error or a null list ends here silently, so the listener hears nothing for
        // a flow that did not complete.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            listener.onPurchaseSuccess(purchase);
        }
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
