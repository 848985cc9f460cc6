package app.animation

import app.physics.SpringPhysicsEngine

/**
 * Spring spec made of a damping ratio, a stiffness and an optional visibility threshold.
 */
class SpringSpec(
    val dampingRatio: Float,
    val stiffness: Float,
    val visibilityThreshold: Any?
) : VectorSpec {
    /**
     * Uses damping ratio 1.0, which is critically damped and so does not overshoot, with stiffness
     * 1500.
     */
    constructor(op: Any?) : this(1.0f, 1500.0f, op)

    /**
     * Converts the visibility threshold to a vector and builds the spring for it.
     */
    override fun vectorize(converter: VectorConverter): AnimationSpec {
        // A null threshold gives the engine a null vector instead of a converted one.
        val animVec = visibilityThreshold?.let {
            converter.run { convertToVector(it) }
        }
        return SpringPhysicsEngine(dampingRatio, stiffness, animVec)
    }

    override fun equals(other: Any?) = other is SpringSpec
            && other.dampingRatio == dampingRatio
            && other.stiffness == stiffness
            && other.visibilityThreshold == visibilityThreshold

    /**
     * Hashes the same three fields that equals compares, so equal specs always hash alike.
     */
    override fun hashCode(): Int {
        var result = visibilityThreshold?.hashCode() ?: 0
        result = 31 * result + dampingRatio.hashCode()
        result = 31 * result + stiffness.hashCode()
        return result
    }
}
