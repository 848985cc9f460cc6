/*
 * Builds an interop layout node through the composer p_2 and pushes into it the values that a
 * hosted View needs. AndroidViewDefaults puts DefaultBlocks.DEFAULT in place of update when bit 4
 * of defaults is set, repacks its flags and calls AndroidViewNode. AndroidViewNode reads density,
 * layout direction, lifecycle owner and saved state owner from composition locals, builds a
 * LayoutNodeFactory, and hands each value to q_2.N with a matching OwnerSetter. Those setters
 * reach the InteropViewHolder through requireOwner.
 */
package app.compose.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.foundation.lazy.layout.p0_2
import androidx.compose.ui.platform.l1_2
import androidx.compose.ui.platform.u0_2
import androidx.lifecycle.LifecycleOwner
import g2.n_2
import compose.textfield.y_2
import app.util.p_2
import app.util.q_2
import z2.q0_2

@JvmField
val defaultPolicy = EffectListener()

/**
 * Emits the layout node that hosts the view built by [factory] and keeps the view's
 * modifier, density, lifecycle and saved state owners, layout direction and blocks in sync.
 */
fun AndroidViewNode(factory: (Context) -> View, modifier: n_2, update: (View) -> Unit, composer: u1.l_2, changed: Int) {
    val releaseBlock = DefaultBlocks.DEFAULT
    val composerImpl = composer as p_2
    composerImpl.S(-180024211)
    // Each parameter owns a group of bits in the changed flags.
    var dirty = if ((changed and 0xe) == 0) (if (composerImpl.h(factory)) 4 else 2) or changed else changed
    // When the caller left a parameter's group at zero, the result of h or f sets the higher bit
    // (4, 32, 2048, 16384) or else the lower one (2, 16, 1024, 8192); groups the caller filled
    // pass through as they are.
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.f(modifier)) 32 else 16)
    }
    // The third group has no argument behind it, so 0x180 is forced; under the 0xb6db mask it
    // leaves 128 (0x180 and 0x280), the bit that the skip test expects.
    dirty = dirty or 0x180
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.h(releaseBlock)) 2048 else 1024)
    }
    if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composerImpl.h(update)) 16384 else 8192)
    }
    // 9362 is 2+16+128+1024+8192, the lower bit of every group, so M() is taken only when every
    // group shows its lower bit, none shows its higher bit, bit 0 is clear and z() is true; a
    // modifier group of 32 gives 9378 and forces the else branch.
    if ((dirty and 0xb6db) == 9362 && composerImpl.z()) {
        composerImpl.M()
    } else {
        val compositeKeyHash = composerImpl.P
        val materializedModifier = g2.a_2.c(modifier, composerImpl)
        val density = composerImpl.k(l1_2.e) as u3.b_2
        val layoutDirection = composerImpl.k(l1_2.k) as u3.l_2
        val localMap = composerImpl.n()
        val lifecycleOwner = composerImpl.k(u0_2.d) as LifecycleOwner
        val savedStateOwner = composerImpl.k(u0_2.e) as r5.e_2
        composerImpl.R(-88752490)
        composerImpl.R(2030558801)
        val factoryKeyHash = composerImpl.P
        val context = composerImpl.k(u0_2.b) as Context
        val compositionContext = q_2.I(composerImpl)
        val stateRegistry = composerImpl.k(d2.l_2.a) as d2.j_2?
        val hostView = composerImpl.k(u0_2.f) as View?
        val nodeFactory = LayoutNodeFactory(context, factory, compositionContext, stateRegistry, factoryKeyHash, hostView)
        composerImpl.r(false)
        composerImpl.R(1886828752)
        composerImpl.N(null, 125, 1, null)
        composerImpl.q = true
        if (composerImpl.O) {
            composerImpl.m(y_2(nodeFactory, 11))
        } else {
            composerImpl.g0()
        }
        q_2.N(localMap, b3.i_2.d, composerImpl)
        q_2.N(materializedModifier, OwnerSetter.ModifierSetter, composerImpl)
        q_2.N(density, OwnerSetter.DensitySetter, composerImpl)
        q_2.N(lifecycleOwner, OwnerSetter.LifecycleOwnerSetter, composerImpl)
        q_2.N(savedStateOwner, OwnerSetter.SavedStateRegistryOwnerSetter, composerImpl)
        q_2.N(layoutDirection, OwnerSetter.LayoutDirectionSetter, composerImpl)
        val setCompositeKeyHash = b3.i_2.f
        if (composerImpl.O || composerImpl.H() != compositeKeyHash) {
            androidx.activity.SharedHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        q_2.N(update, OwnerSetter.UpdateBlock, composerImpl)
        q_2.N(releaseBlock, OwnerSetter.ReleaseBlock, composerImpl)
        composerImpl.r(true)
        composerImpl.r(false)
        composerImpl.r(false)
    }
    val scope = composerImpl.t()
    if (scope != null) {
        scope.d = p0_2(factory, modifier, update, changed, 4)
    }
}

/**
 * Entry point that falls back to the default block when no update block is given.
 */
fun AndroidViewDefaults(factory: (Context) -> View, modifier: n_2, update: (View) -> Unit, composer: u1.l_2, changed: Int, defaults: Int) {
    var updateBlock = update
    val composerImpl = composer as p_2
    composerImpl.S(-1783766393)
    var dirty = if ((changed and 0xe) == 0) (if (composerImpl.h(factory)) 4 else 2) or changed else changed
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.f(modifier)) 32 else 16)
    }
    val updateDefaulted = defaults and 4
    if (updateDefaulted != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.h(updateBlock)) 256 else 128)
    }
    if ((dirty and 0x2db) == 146 && composerImpl.z()) {
        composerImpl.M()
    } else {
        val defaultBlock = DefaultBlocks.DEFAULT
        if (updateDefaulted != 0) {
            updateBlock = defaultBlock
        }
        // Factory and modifier bits pass through unchanged, the update group (0x380) shifts left
        // by 6 into 0xe000, and 0xc00 fills the release group; for example update 128, factory 2
        // and modifier 16 become 8192+2+16+3072 = 11282.
        AndroidViewNode(factory, modifier, updateBlock, composerImpl, ((dirty shl 6) and 0xe000) or ((dirty and 0xe) or 0xc00 or (dirty and 0x70)))
    }
    val scope = composerImpl.t()
    if (scope != null) {
        scope.d = androidx.compose.foundation.lazy.layout.t_2(factory, modifier, updateBlock, changed, defaults)
    }
}

/**
 * Lays the hosted view out at the node's rounded position in the root.
 */
fun place(holder: InteropViewHolder, node: androidx.compose.ui.node.a_2) {
    val position = q0_2.h(node.w.b)
    val left = rd.b_2.o(l2.b_2.d(position))
    val top = rd.b_2.o(l2.b_2.e(position))
    holder.layout(left, top, holder.measuredWidth + left, holder.measuredHeight + top)
}

/**
 * checkNotNull throws IllegalStateException when node.j is null, so every OwnerSetter call fails
 * on a node that has no holder.
 */
fun requireOwner(node: androidx.compose.ui.node.a_2): InteropViewHolder {
    return checkNotNull(node.j)
}
