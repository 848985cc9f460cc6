/*
 * Acts as a function over one c_2 value, which it never reads, working on the dispatcher's b list
 * and its c field. Kind 0 scans b from its end for the most recently added BackPressCallback whose
 * enabled flag is set. The callback it finds, or null, then replaces c. Any other kind returns
 * Unit and leaves c unchanged.
 */
package androidx.activity

class BackEventAction(
    @JvmField val dispatcher: f0_2,
    @JvmField val kind: Int
) : (c_2) -> Any? {

    override fun invoke(backEvent: c_2): Any? {
        when (this.kind) {
            0 -> {
                val params = dispatcher
                // Starting the iterator at size makes previous() walk from the last element to the
                // first, so later entries are checked first. An empty list gives null at once.
                val listIterator = params.b.listIterator(params.b.size)
                var obj2: Any?
                do {
                    if (listIterator.hasPrevious()) {
                        obj2 = listIterator.previous()
                    } else {
                        obj2 = null
                        break
                    }
                } while (!(obj2 as BackPressCallback).enabled)
                val callback = obj2 as BackPressCallback?
                if (params.c != null) {
                    params.b()
                }
                // Example: with entries [A enabled, B disabled], the scan skips B and stores A. If
                // every entry is disabled, c becomes null.
                params.c = callback
                return Unit
            }
            else -> {
                val params = dispatcher
                if (params.c == null) {
                    val listIterator = params.b.listIterator(params.b.size)
                    var obj2: Any?
                    do {
                        if (listIterator.hasPrevious()) {
                            obj2 = listIterator.previous()
                        } else {
                            obj2 = null
                            break
                        }
                    } while (!(obj2 as BackPressCallback).enabled)
                    obj2 as BackPressCallback?
                }
                return Unit
            }
        }
    }
}
