package io.element.android.libraries.core.text

/**
 * Cleans names typed by people before they are shown.
 */
object TuBodyNameValidator {
    // Control and invisible format characters (zero-width, direction marks), which can hide or
    // disguise a name
    private val invisible = Regex("[\\p{Cc}\\p{Cf}]")
    private val spaces = Regex("\\s+")

    /**
     * The name without invisible characters and with its spaces collapsed; [fallback] as text when
     * nothing is left.
     */
    fun sanitizeOrFallback(name: String?, fallback: Any): String {
        val sanitized = name.orEmpty().replace(invisible, "").replace(spaces, " ").trim()
        return sanitized.ifEmpty { fallback.toString() }
    }
}
