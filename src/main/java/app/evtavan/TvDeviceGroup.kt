/*
 * Groups a list of devices under one identifier, and is shown as one list row.
 */
package app.evtavan

data class TvDeviceGroup(
    val id: String,
    val devices: List<*>,
)
