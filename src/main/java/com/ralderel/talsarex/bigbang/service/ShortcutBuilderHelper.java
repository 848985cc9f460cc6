/*
 * Static pass-throughs to three ShortcutInfo.Builder setters, all added in Android API 29, so they
 * may only be reached on that level or later.
 */
package com.ralderel.talsarex.bigbang.service;

import android.app.Person;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;

public abstract class ShortcutBuilderHelper {
    public static void setLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void disableLongLived(ShortcutInfo.Builder builder) {
        builder.setLongLived(false);
    }

    public static void setPersons(ShortcutInfo.Builder builder, Person[] personArr) {
        builder.setPersons(personArr);
    }
}
