/*
 * Adapts an inner one-argument function by kind. Kinds 0 and 1 turn a packed size into an offset,
 * kind 2 widens a number to Long, kind 3 registers a snapshot record's id, and the last kind wraps
 * a draw call.
 */
package app.lambda

import app.draw.DrawingScope
import app.node.LayoutDrawNode
import app.snapshot.IdSet
import app.snapshot.SnapshotRecord
import app.snapshot.SnapshotRegistry
import app.support.UiSupport
import app.units.PackedOffset
import app.units.PackedSize

class MappingLambda(private val inner: (Any?) -> Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val packed = (p1 as PackedSize).packed
            // Only the width, held in the upper 32 bits, goes through inner; the result becomes x,
            // with y fixed at 0.
            val x = (inner((packed shr 32).toInt()) as Number).toInt()
            PackedOffset(UiSupport.packInts(x, 0))
        }
        1 -> {
            val packed = (p1 as PackedSize).packed
            val x = (inner((packed shr 32).toInt()) as Number).toInt()
            PackedOffset(UiSupport.packInts(x, 0))
        }
        2 -> inner((p1 as Number).toLong())
        3 -> {
            val record = inner(p1 as IdSet) as SnapshotRecord
            // openIds is replaced while holding SnapshotRegistry.lock, so concurrent registrations
            // cannot lose an id.
            synchronized(SnapshotRegistry.lock) {
                SnapshotRegistry.openIds = SnapshotRegistry.openIds.add(record.recordId())
            }
            record
        }
        else -> { inner(p1 as DrawingScope); (p1 as LayoutDrawNode).drawContent(); Unit }
    }
}
