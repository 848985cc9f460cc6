/*
 * Saves an OffsetScrollState as a two-int list, the primary value first and the secondary second,
 * for use with a StateSaveScope.
 */
package app.tvremote.session

import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import saving.StateSaveScope

/** Saves the scroll position as [index, offset]. */
object ScrollPositionPairMapper : (StateSaveScope, OffsetScrollState) -> List<Int> {
    override fun invoke(
        col: StateSaveScope,
        cell: OffsetScrollState
    ): List<Int> {
        // Each cast throws ClassCastException unless that slot holds a
        // ParcelableSnapshotMutableIntState.
        return listOf(
            (cell.scrollPosition.primary as ParcelableSnapshotMutableIntState).h(),
            (cell.scrollPosition.secondary as ParcelableSnapshotMutableIntState).h()
        )
    }
}
