/*
 * Pairs an email with an optional name. displayName uses a non-blank name, then the text before
 * "@", then the whole email.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailAddress(
    val name: String?,
    val email: String,
) {
    val displayName: String
        get() = name?.takeIf { it.isNotBlank() } ?: email.substringBefore("@").ifBlank { email }
}
