/*
 * A single `(Any?) -> Unit` callback whose behaviour is chosen by `id`; it turns a picker result
 * or a tapped option into a `RoomAlertsEvent` sent to `state.eventSink`. Each id casts `value` to
 * the type it expects, so pairing an id with another value type throws `ClassCastException`.
 */
package io.element.android.features.messages.impl.appearance

import android.app.Activity
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.core.content.IntentCompat
import io.element.android.libraries.preferences.api.store.NotificationSound

class RoomAlertsViewKtExternalSyntheticLambda2(
    private val state: RoomAlertsState,
    val id: Int,
) : (Any?) -> Unit {
    public override fun invoke(value: Any?) {
        when (this.id) {
            // Id 0 takes a nullable `Uri` from a document picker; null (cancelled) sends nothing.
            0 -> {
                if (value != null) {
                    val uri = value as Uri
                    state.eventSink(RoomAlertsEvent.ImportSound(uri.toString()))
                }
            }

            // Id 1 maps a `RoomMuteOption`; any id other than 0, 1 or 2 maps a `RoomSoundOption`
            // in the `else` branch.
            1 -> state.eventSink(RoomAlertsEvent.SetMute((value as RoomMuteOption).mute))
            2 -> {
                // Id 2 handles a ringtone-picker result: the default notification URI becomes
                // `SystemDefault`, and any other picked URI is imported.
                value as ActivityResult
                if (value.resultCode == Activity.RESULT_OK) {
                    val uri: Uri? = value.data?.let {
                        IntentCompat.getParcelableExtra(
                            it,
                            "android.intent.extra.ringtone.PICKED_URI",
                            Uri::class.java
                        )
                    }
                    if (uri != null) {
                        val isSilent = uri == Settings.System.DEFAULT_NOTIFICATION_URI
                        if (isSilent) {
                            state.eventSink(RoomAlertsEvent.SetSound(NotificationSound.SystemDefault))
                        } else {
                            state.eventSink(RoomAlertsEvent.ImportSound(uri.toString()))
                        }
                    }
                }
            }

            else -> state.eventSink(RoomAlertsEvent.SetSound((value as RoomSoundOption).sound))
        }
    }
}
