package provider

/**
 * Type of the optional providers LocaleUtils keeps in its companion (primaryProvider,
 * secondaryProvider, tertiaryProvider); nothing in the app sets or reads them yet.
 */
interface Provider
