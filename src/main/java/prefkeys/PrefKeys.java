package prefkeys;

/**
 * Names of settings kept per account: the account id and the plain setting name joined, so each
 * account on the device has its own entry.
 */
public final class PrefKeys {

    private PrefKeys() {
    }

    /** The setting name scoped to accountId, e.g. scoped("u1", "advancedEndTime") is "u1_advancedEndTime". */
    public static String scoped(String accountId, String name) {
        return accountId + "_" + name;
    }
}
