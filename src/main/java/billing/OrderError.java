/*
 * Names the failure reasons a payment order request can report through PayCallback.
 */
package billing;

public enum OrderError {
    NOT_CONFIGURED,
    WECHAT_UNAVAILABLE,
    ORDER_FAILED,
    REQUEST_REJECTED
}
