package com.sun.jna

/**
 * An outlined throw (the minifier's synthetic under JNA's name): the platform lacks what the
 * caller needs, as [message] tells.
 */
object `Union$$ExternalSyntheticBUOutline0` {
    @JvmStatic
    fun m(message: String): Nothing = throw UnsupportedOperationException(message)
}
