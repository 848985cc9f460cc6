/*
 * Receives the outcome of a pay request: either it was sent, or an OrderError reason.
 */
package billing;

public interface PayCallback {
    void onPayRequestSent();

    void onError(OrderError error);
}
