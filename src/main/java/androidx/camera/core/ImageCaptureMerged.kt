package androidx.camera.core

/**
 * The stateless generated factories that the minifier merged under the camera library's
 * `ImageCapture$1` (whose own class stays the library's; callers import this one under that name).
 * Their products need only the assisted arguments of the factory's caller: the assisted factory
 * that holds one builds the product itself, told apart by [classId].
 */
class ImageCaptureMerged(@JvmField val classId: Int)
