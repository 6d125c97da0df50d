package io.element.android.libraries.androidutils.json

import kotlinx.serialization.json.Json

/**
 * The one [Json] the app reads and writes its payloads with (HTTP bodies, push payloads, widget
 * messages): keys it does not know are skipped, so newer servers' fields do not break parsing.
 */
class DefaultJsonProvider {
    private val json: Json by lazy {
        Json {
            ignoreUnknownKeys = true
            explicitNulls = false
        }
    }

    operator fun invoke(): Json = json
}
