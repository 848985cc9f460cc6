package billing;

/**
 * Enumerates the three billing terms: monthly, annual and lifetime.
 */
public enum SubscriptionPeriod {
    MONTHLY,
    ANNUAL,
    LIFETIME
}
