/*
 * Hands the target and one fixed `c1.d_2.k` value to the animatable's `c` call and suspends until
 * it returns.
 */
package app.evtavan

suspend fun AnimateValueCoroutine(
    animatable: c1.c_2,
    target: Float,
) {
    animatable.c(target, c1.d_2.k(320, 0, c1.x_2.a, 2))
}
