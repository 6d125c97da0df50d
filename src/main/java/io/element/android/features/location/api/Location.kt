package io.element.android.features.location.api

/**
 * A point on Earth ([lat], [lon] in degrees) with its [accuracy] in metres if known. In a
 * message it is written as a geo URI (RFC 5870): `geo:lat,lon;u=accuracy`.
 */
data class Location(
    val lat: Double,
    val lon: Double,
    val accuracy: Float? = null,
) {
    fun toGeoUri(): String = "geo:$lat,$lon" + (accuracy?.let { ";u=$it" } ?: "")

    companion object {
        private val GEO_URI = Regex("""^geo:(-?\d+(?:\.\d+)?),(-?\d+(?:\.\d+)?)(?:,-?\d+(?:\.\d+)?)?(.*)$""")

        /** The location of a geo URI; null if it is none or out of range. */
        fun fromGeoUri(uri: String): Location? {
            val match = GEO_URI.matchEntire(uri.trim()) ?: return null
            val lat = match.groupValues[1].toDouble()
            val lon = match.groupValues[2].toDouble()
            if (lat !in -90.0..90.0 || lon !in -180.0..180.0) return null
            val accuracy = match.groupValues[3].split(';').firstOrNull { it.startsWith("u=") }?.removePrefix("u=")?.toFloatOrNull()
            return Location(lat, lon, accuracy)
        }
    }
}
