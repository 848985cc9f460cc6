package app.coordinator

/**
 * Decides which cameras may run together; the use-case adapter keeps it with the camera
 * repository.
 */
interface CameraCoordinator
