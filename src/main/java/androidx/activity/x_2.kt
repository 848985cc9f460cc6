package androidx.activity

class x_2(
    @JvmField val b: f0_2,
    @JvmField val a: Int
) : (c_2) -> Any? {

    override fun invoke(backEvent: c_2): Any? {
        when (this.a) {
            0 -> {
                val params = b
                val listIterator = params.b.listIterator(params.b.size)
                var obj2: Any?
                do {
                    if (listIterator.hasPrevious()) {
                        obj2 = listIterator.previous()
                    } else {
                        obj2 = null
                        break
                    }
                } while (!(obj2 as w_2).a)
                val callback = obj2 as w_2?
                if (params.c != null) {
                    params.b()
                }
                params.c = callback
                return Unit
            }
            else -> {
                val params = b
                // The search runs only while no callback is in progress.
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
                    } while (!(obj2 as w_2).a)
                    obj2 as w_2?
                }
                return Unit
            }
        }
    }
}
