/*
 * Pair of callbacks: one for a change on matching key paths, one for a result delivered to a
 * ViewBlurHolder.
 */
package app.composition;

import app.dispatch.ViewBlurHolder;

import java.util.ArrayList;

public interface ResultListener {
    void onChange(KeyPathMatcher keyPathMatcher, int i, ArrayList arrayList, KeyPathMatcher keyPathMatcher2);

    void onResult(ViewBlurHolder viewBlurHolder, Object obj);
}
