package cameraimpl

/** A camera capture session that reports its own end; TaskRunner kind 5 finishes a set of them. */
interface CaptureSessionBase {
    fun finish(session: CaptureSessionBase)
}
