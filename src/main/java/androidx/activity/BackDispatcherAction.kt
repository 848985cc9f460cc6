package androidx.activity

class BackDispatcherAction(@JvmField val dispatcher: f0_2, @JvmField val kind: Int) : () -> Unit {

    override fun invoke() {
        // Only kind equal to 1 runs dispatcher.b(). Every other value runs dispatcher.c().
        when (this.kind) {
            0 -> dispatcher.c()
            1 -> dispatcher.b()
            else -> dispatcher.c()
        }
    }
}
