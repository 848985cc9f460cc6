package account;

/**
 * Handed to the page that must ask the user whether this device's membership data may be merged
 * into the signed-in account (UserSpaceActivity.onMergeConfirmationRequired).
 */
public interface MergeListener {
}
