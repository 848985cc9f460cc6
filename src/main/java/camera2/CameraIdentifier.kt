/*
 * Identifies a camera by a non-empty list of camera ids plus an optional compatId. Both fields
 * take part in equality, hashing and the text form, and an identifier with exactly one id also
 * exposes that id directly.
 */
package camera2

class CameraIdentifier(
    @JvmField public val cameraIds: java.util.ArrayList<String>,
    @JvmField public val compatId: Any?
) {
    init {
        require(cameraIds.isNotEmpty()) { "Camera ID set cannot be empty." }
    }

    fun getInternalId(): String {
        // An identifier holding several ids throws IllegalStateException here; the init check
        // already rules out an empty list, so single() always has an element to return.
        check(cameraIds.size == 1) { "getInternalId() is only available for single-camera identifiers." }
        return cameraIds.single()
    }

    override fun equals(other: Any?): Boolean {
        return (this === other) ||
                (other is CameraIdentifier && this.cameraIds == other.cameraIds && this.compatId == other.compatId)
    }

    override fun hashCode(): Int {
        var result = cameraIds.hashCode()
        result = 31 * result + (compatId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CameraIdentifier{cameraIds=${cameraIds.joinToString(",")}" +
            (if (compatId == null) "" else ", compatId=$compatId") +
            "}"
    }
}
