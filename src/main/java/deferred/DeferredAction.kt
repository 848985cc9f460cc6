package deferred

/** An action queued for later; TaskRunner kind 6 runs it through [execute]. */
fun interface DeferredAction {
    fun run()

    companion object {
        @JvmStatic
        fun execute(action: DeferredAction) {
            action.run()
        }
    }
}
