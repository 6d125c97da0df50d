package org.maplibre.nativeffi.runtime

/** Changes the HTTP headers of the native map runtime's requests. */
public fun interface MlnFfiHttpHeaderTransform {
    public fun transform(url: String, headers: Map<String, String>): Map<String, String>
}
