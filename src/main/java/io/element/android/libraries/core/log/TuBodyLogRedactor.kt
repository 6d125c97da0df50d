package io.element.android.libraries.core.log

/**
 * Hides secrets in log lines before the logs leave the device.
 */
object TuBodyLogRedactor {
    private const val MASK = "<redacted>"

    // "access_token=…", "\"password\": \"…\"", "refresh_token: …" and the like
    private val secretField = Regex(
        "((?:access_token|refresh_token|password|passphrase|recovery_key|secret|token)\"?\\s*[=:]\\s*)(?:(\")[^\"]*|[^\"&\\s,}]+(?: [^\"&\\s,}]+)*)",
        RegexOption.IGNORE_CASE,
    )
    private val bearer = Regex("(Bearer\\s+)\\S+", RegexOption.IGNORE_CASE)

    fun redact(line: String): String =
        line.replace(secretField) { it.groupValues[1] + it.groupValues[2] + MASK }
            .replace(bearer) { it.groupValues[1] + MASK }
}
