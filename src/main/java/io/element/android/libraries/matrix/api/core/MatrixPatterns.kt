package io.element.android.libraries.matrix.api.core

/**
 * Checks on the shape of Matrix identifiers.
 */
object MatrixPatterns {
    private const val MAX_LENGTH = 255

    // "@localpart:server", the server being a host name or an IP literal with an optional port
    private val userIdRegex = Regex("^@[^:\\s]+:[A-Za-z0-9.\\-]+(:[0-9]{1,5})?$|^@[^:\\s]+:\\[[0-9A-Fa-f:.]+](:[0-9]{1,5})?$")

    fun isUserId(str: String?): Boolean =
        str != null && str.length <= MAX_LENGTH && userIdRegex.matches(str)
}
