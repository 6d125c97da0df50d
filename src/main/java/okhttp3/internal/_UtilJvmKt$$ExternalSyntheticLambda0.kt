package okhttp3.internal

/** Outlined helpers that the minifier left under this name: the failures of argument and state checks. */
object `_UtilJvmKt$$ExternalSyntheticLambda0` {
    /**
     * The failure of an argument check with [message]. It is not thrown here: the call sites go on
     * (most return null after it, as their comments say).
     */
    @JvmStatic
    fun `m$2`(message: String): IllegalArgumentException = IllegalArgumentException(message)

    /**
     * The failure of a runtime check with [message] (a buffer allocation without memory). It is not
     * thrown here: the call sites go on and return null after it, as their comments say.
     */
    @JvmStatic
    fun `m$1`(message: String): RuntimeException = RuntimeException(message)

    /**
     * The failure of a state check with [message]. It is not thrown here: the call sites go on
     * and return null after it, as their comments say.
     */
    @JvmStatic
    fun `m$3`(message: String): IllegalStateException = IllegalStateException(message)

    /**
     * The failure of a zip file's read with [message] (a malformed extra field). It is not thrown
     * here: the call site goes on and returns null after it, as its comment says.
     */
    @JvmStatic
    fun `m$4`(message: String): java.io.IOException = java.io.IOException(message)
}
