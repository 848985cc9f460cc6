/*
 * Holds the shared session max age: fifteen days, converted to 1,296,000,000 milliseconds by
 * TimeUnit.
 */
package account;

import java.util.concurrent.TimeUnit;

public abstract class AccountConstants {
    public static final int defaultFlag = 0;
    public static final long sessionMaxAge;
    static {
        TimeUnit timeUnit = TimeUnit.DAYS;
        sessionMaxAge = timeUnit.toMillis(15L);
    }
}
