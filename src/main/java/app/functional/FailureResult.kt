/*
 * Wraps a thrown exception as a serializable value whose equality, hash and text all come from
 * that exception.
 */
package app.functional

import java.io.Serializable

class FailureResult(val exception: Throwable) : Serializable {
    override fun equals(other: Any?): Boolean =
        other is FailureResult && exception == other.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
}
