package coil3.decode

/** Outlined helper that the minifier left under this name. */
object `DecodeUtils$$ExternalSyntheticBUOutline0` {
    /**
     * Reached by the branch of an exhaustive `when` that no case matched. It does nothing: the
     * call sites go on to return null (or 0), as their comments say.
     */
    @JvmStatic
    fun m_2() {
    }
}
