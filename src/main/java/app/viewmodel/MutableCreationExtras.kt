/*
 * Starts out as a copy of the given extras' map entries.
 */
package app.viewmodel

class MutableCreationExtras(initialExtras: Extras) : Extras() {

    init {
        map.putAll(initialExtras.map)
    }
}
