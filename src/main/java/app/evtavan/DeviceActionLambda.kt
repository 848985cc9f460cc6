/*
 * Wraps a device and a callback as a no-argument function; invoking it calls deviceSelect(device)
 * whatever modifier holds.
 */
package app.evtavan

class DeviceActionLambda(
    private val deviceSelect: (TvRemoteDevice) -> Unit,
    private val device: TvRemoteDevice,
    private val modifier: Int
) : () -> Unit {
    override fun invoke() {
        when (modifier) {
            0 -> deviceSelect(device)
            else -> deviceSelect(device)
        }
    }
}
