package androidx.activity

class y_2(@JvmField val b: f0_2, @JvmField val a: Int) : () -> Unit {

    override fun invoke() {
        // Only a equal to 1 runs b(). Every other value runs c().
        when (this.a) {
            0 -> b.c()
            1 -> b.b()
            else -> b.c()
        }
    }
}
