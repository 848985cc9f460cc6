/*
 * Enumerates the outcomes a purchase or membership check can report, including pending, cancelled
 * and unknown.
 */
package billing;

public enum PurchaseStatus {
    SERVICE_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    NOT_SIGNED_IN,
    MEMBERSHIP_ACTIVE,
    ACCOUNT_MISMATCH,
    VERIFICATION_FAILED,
    PURCHASE_CANCELLED,
    PURCHASE_PENDING,
    NO_PURCHASES,
    UNKNOWN
}
