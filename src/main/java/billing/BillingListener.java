package billing;

import java.util.List;

/**
 * Receives the Google Play billing events: offers loaded, entitlements granted or revoked, and
 * errors. Every method has an empty default, so a listener overrides only what it shows.
 */
public interface BillingListener {
    default void onBillingLoading() {
    }

    default void onOffersAvailable(List<PlayOffer> offers) {
    }

    default void onEntitlementGranted(String playAccountKey, String productId, SubscriptionPeriod period,
                                      long vipEndsAt, boolean fromRestore, boolean showToast) {
    }

    default void onEntitlementRevoked(String playAccountKey, String productId) {
    }

    default void onBillingError(PurchaseStatus status, boolean showToast) {
    }
}
