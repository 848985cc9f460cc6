/*
 * Receives account session changes; error messages are ignored unless overridden.
 */
package account;

public interface AccountListener {
    void onAccountChanged(AccountSession accountSession);

    default void onAccountError(String message) {
    }
}
