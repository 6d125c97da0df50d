package androidx.camera.core

/** The name under which the graph imports the app class merged under the library's `ImageCapture$1` (a typealias: no class of the library's name is made). */
typealias `ImageCapture$1` = ImageCaptureMerged
