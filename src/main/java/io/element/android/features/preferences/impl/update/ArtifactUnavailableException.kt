package io.element.android.features.preferences.impl.update

import java.io.IOException

/** The update server does not offer the requested artifact (any answer but 200 or 206). */
class ArtifactUnavailableException(message: String) : IOException(message)
