package org.maplibre.nativeffi.internal.rustlsplatformverifier

/**
 * Status codes returned by the rustls-platform-verifier bridge.
 */
internal enum class StatusCode(val value: Int) {
    /**
     * Values run 0 to 6 and equal each constant's ordinal.
     */
    Ok(0),
    Unavailable(1),
    Expired(2),
    UnknownCert(3),
    Revoked(4),
    InvalidEncoding(5),
    InvalidExtension(6),
}
