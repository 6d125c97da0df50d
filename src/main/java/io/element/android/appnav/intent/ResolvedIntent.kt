package io.element.android.appnav.intent

import android.content.Intent
import io.element.android.libraries.matrix.api.permalink.PermalinkData

/** What an intent that opened the app asks for. */
sealed interface ResolvedIntent {
    /** A link to a user, a room or an event. */
    data class Permalink(val permalinkData: PermalinkData) : ResolvedIntent

    /** Content shared into the app from another one. */
    data class IncomingShare(val intent: Intent) : ResolvedIntent
}
