/*
 * Wraps an object holding a Locale and compares, hashes and prints it by its language tag, so two
 * Locales with the same tag behave as the same key.
 */
package util.locale

import java.util.Locale
import app.dispatch3.ObjectWrapper

class LocaleHolder(val value: ObjectWrapper) {
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is LocaleHolder) return false
        if (this === other) return true

        val thisLang = (this.value.value as Locale).toLanguageTag()
        val otherLang = (other.value.value as Locale).toLanguageTag()
        return thisLang == otherLang
    }

    override fun hashCode(): Int {
        return (value.value as Locale).toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return (value.value as Locale).toLanguageTag()
    }
}
