package billing;

/**
 * One Google Play membership product as offered to the user: its billing period and promotion
 * text.
 */
public final class PlayOffer {
    private final SubscriptionPeriod period;
    private final String promotion;

    public PlayOffer(SubscriptionPeriod period, String promotion) {
        this.period = period;
        this.promotion = promotion;
    }

    public SubscriptionPeriod getPeriod() {
        return period;
    }

    public String getPromotion() {
        return promotion;
    }
}
