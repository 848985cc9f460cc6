package com.ralderel.talsarex.bigbang

// Reports the tapped provider to the selection callback.
private class SearchProviderClickAction(
    val onProviderSelected: (SearchProvider) -> Unit,
    val item: SearchProvider
) : () -> Unit {
    /**
     * Reports the provider captured at construction, so each row sends its own item.
     */
    override fun invoke() {
        onProviderSelected(item)
    }
}
