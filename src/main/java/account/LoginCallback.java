/*
 * Login result callback: onError carries a message, onSuccess carries nothing.
 */
package account;

public interface LoginCallback {
    void onError(String errorMessage);

    void onSuccess();
}
