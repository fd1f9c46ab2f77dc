// Stand-in for the Google Play in-app billing library ("remove ads" purchase): no store is reachable here, so it answers unpaid.
package com.lorsaria.smartbackuprestore.stubs;

/**
 * Plain stand-in for the store's billing client. It holds the one state the store would report
 * for a product and answers every query and purchase with it. The state starts as UNPAID and
 * nothing in the app changes it; a test may set PENDING to reach the pending-purchase dialog.
 */
public class BillingStub {

    public static final int UNPAID = 0;
    public static final int PENDING = 1;
    public static final int PURCHASED = 2;

    /**
     * What the store reports for every product.
     */
    public static int purchaseState = UNPAID;

    /**
     * Receives the state the store reports once a purchase flow ends.
     */
    public interface PurchaseListener {
        void onPurchaseResult(int state);
    }

    /**
     * Looks up the product's purchase as the store records it.
     */
    public static int queryPurchaseState(String productId) {
        return purchaseState;
    }

    /**
     * Runs the purchase flow for the product. No payment can be made here, so the listener gets
     * the recorded state at once.
     */
    public static void launchPurchaseFlow(String productId, PurchaseListener listener) {
        listener.onPurchaseResult(purchaseState);
    }
}
