/*
 * Kind 0 tests its argument for equality with value, kind 1 calls every function in the list in
 * order, and any other kind returns value.
 */
package app.lambda

class ValueLambda(private val value: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1 == value
        1 -> {
            val list = value as List<*>
            val size = list.size
            for (i in 0 until size) (list[i] as (Any?) -> Any?).invoke(p1)
            Unit
        }
        else -> { (p1 as Number).toInt(); value }
    }
}
