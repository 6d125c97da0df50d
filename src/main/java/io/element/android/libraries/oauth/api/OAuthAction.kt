package io.element.android.libraries.oauth.api

/** What the browser brought back to the app at the end of an OAuth sign-in. */
sealed interface OAuthAction {
    /** The user left the sign-in page without finishing it. */
    data object GoBack : OAuthAction

    /** The sign-in finished: [url] is the redirect URL with its code and state. */
    data class Success(val url: String) : OAuthAction
}
