package org.maplibre.nativeffi.log

/**
 * Log record payload with its native severity and event values, code and message.
 */
class LogRecord(
        @JvmField val code: Long,
        @JvmField val message: String,
        @JvmField val severity: Int,
        @JvmField val event: Int,
) {
    /**
     * Equality covers the same four fields that hashCode combines, so equal records always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogRecord) return false
        return severity == other.severity &&
                event == other.event &&
                code == other.code &&
                message == other.message
    }

    // Combines the fields in the order severity, event, code, message.
    override fun hashCode(): Int {
        var result = severity.hashCode()
        result = result * 31 + event.hashCode()
        result = result * 31 + code.hashCode()
        return result * 31 + message.hashCode()
    }

    /**
     * Prints severity and event as raw native Ints inside LogSeverity and LogEvent text; no lookup
     * happens.
     */
    override fun toString(): String =
        "LogRecord(severity=LogSeverity(nativeValue=$severity), event=LogEvent(nativeValue=$event), " +
                "code=$code, message=$message)"
}
