package io.element.android.libraries.deeplink.impl.usecase

import android.app.Activity
import android.content.Intent
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.impl.RustMatrixClient
import ua.tubody.messenger.R

/** Lets the user tell friends about the app: the system share sheet opens with the user's id to find them by. */
class DefaultInviteFriendsUseCase(
    private val buildMeta: BuildMeta,
    private val client: RustMatrixClient,
) {
    fun execute(activity: Activity) {
        val text = activity.getString(R.string.invite_friends_text, buildMeta.applicationName, client.sessionId.value)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.invite_friends_action)))
    }
}
