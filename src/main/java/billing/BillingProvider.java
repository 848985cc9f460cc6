package billing;

/**
 * The app's Google Play billing connection. Play Billing is not part of this build (no Play
 * products are sold; LocalVipStore reports no Play subscription), so the provider holds no
 * connection and grants nothing: membership comes only from LocalVipStore.
 */
public final class BillingProvider {
}
