/*
 * Immutable value holding nine colors stored as long values. Equality and string output go through
 * Color2 helpers one field at a time, while hashCode mixes the raw long values in the same field
 * order as the constructor.
 */
package app.settings.ui;

public final class FeatureSettingsPalette {
    // Cor do texto na TopAppBar
    public final long topBarText;
    // Cor de fundo de cada card
    public final long card;
    // Cor de fundo interna de elementos dentro do card
    public final long cardInset;
    // Cor de borda de cada card
    public final long cardBorder;
    // Cor de destaque (accent)
    public final long accent;
    // Versão suave do accent
    public final long accentSoft;
    // Texto principal
    public final long textPrimary;
    // Texto secundário
    public final long textSecondary;
    // Linha divisória entre itens
    public final long divider;

    /**
     * The arguments are positional and all of type long, so two swapped colors still compile; keep
     * the order in step with the fields.
     */
    public FeatureSettingsPalette(
            long topBarText,
            long card,
            long cardInset,
            long cardBorder,
            long accent,
            long accentSoft,
            long textPrimary,
            long textSecondary,
            long divider
    ) {
        this.topBarText = topBarText;
        this.card = card;
        this.cardInset = cardInset;
        this.cardBorder = cardBorder;
        this.accent = accent;
        this.accentSoft = accentSoft;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.divider = divider;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so null and objects of other types both return false
        // before any field is compared.
        if (!(other instanceof FeatureSettingsPalette)) return false;
        FeatureSettingsPalette o = (FeatureSettingsPalette) other;
        // Fields are compared in declaration order, and the && chain stops at the first mismatch.
        return Color2.colorEquals(this.topBarText, o.topBarText)
                && Color2.colorEquals(this.card, o.card)
                && Color2.colorEquals(this.cardInset, o.cardInset)
                && Color2.colorEquals(this.cardBorder, o.cardBorder)
                && Color2.colorEquals(this.accent, o.accent)
                && Color2.colorEquals(this.accentSoft, o.accentSoft)
                && Color2.colorEquals(this.textPrimary, o.textPrimary)
                && Color2.colorEquals(this.textSecondary, o.textSecondary)
                && Color2.colorEquals(this.divider, o.divider);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold: each step multiplies the running value by 31 and adds the
        // next field's Long.hashCode. Long.hashCode XORs the upper 32 bits into the lower ones, so
        // 0x100000001L hashes to 1 ^ 1 = 0.
        int result = Long.hashCode(topBarText);
        result = 31 * result + Long.hashCode(card);
        result = 31 * result + Long.hashCode(cardInset);
        result = 31 * result + Long.hashCode(cardBorder);
        result = 31 * result + Long.hashCode(accent);
        result = 31 * result + Long.hashCode(accentSoft);
        result = 31 * result + Long.hashCode(textPrimary);
        result = 31 * result + Long.hashCode(textSecondary);
        result = 31 * result + Long.hashCode(divider);
        return result;
    }

    @Override
    public String toString() {
        // All nine fields appear in declaration order, each formatted by Color2.colorToString.
        return "FeatureSettingsPalette("
                + "topBarText=" + Color2.colorToString(topBarText)
                + ", card=" + Color2.colorToString(card)
                + ", cardInset=" + Color2.colorToString(cardInset)
                + ", cardBorder=" + Color2.colorToString(cardBorder)
                + ", accent=" + Color2.colorToString(accent)
                + ", accentSoft=" + Color2.colorToString(accentSoft)
                + ", textPrimary=" + Color2.colorToString(textPrimary)
                + ", textSecondary=" + Color2.colorToString(textSecondary)
                + ", divider=" + Color2.colorToString(divider)
                + ")";
    }
}
