package app.evtavan

/**
 * Orders the device list by name, ignoring case. Equal names keep their order, so callers that
 * list IR presets first keep them ahead of discovered TVs with the same name.
 */
class SearchOrderComparator : Comparator<TvRemoteDevice> {
    override fun compare(a: TvRemoteDevice, b: TvRemoteDevice): Int =
        String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
}
