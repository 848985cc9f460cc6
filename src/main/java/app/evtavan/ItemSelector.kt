/*
 * Maps an index to a value: kind 0 returns the name of the OptionItem at that index, and any other
 * kind returns null.
 */
package app.evtavan

import options.OptionItem

internal class ItemSelector(val items: Array<Any?>, val kind: Int) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return when (kind) {
            0 -> (items[index] as OptionItem).name
            else -> {
                items[index]
                null
            }
        }
    }
}
