/*
 * Pairs a view with its clipping flags as read before a drag; a null clipChildren means not a
 * ViewGroup.
 */
package app.clipboard.capsule

import android.view.View

internal data class ClipState(val view: View, val clipChildren: Boolean?, val clipToOutline: Boolean)
