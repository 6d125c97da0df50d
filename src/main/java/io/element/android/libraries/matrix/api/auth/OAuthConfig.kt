package io.element.android.libraries.matrix.api.auth

/** What the app tells an OAuth server about itself when it registers as a client. */
object OAuthConfig {
    /** The app's home page, shown by the server on its consent screen. */
    const val CLIENT_URI = "https://chat.example"

    /** Client ids registered ahead of time, by issuer: none, the app registers itself dynamically. */
    val STATIC_REGISTRATIONS: Map<String, String> = emptyMap()
}
