/*
 * A no-argument click handler chosen by `id`. Both branches first stop and clear the preview
 * ringtone, so no preview keeps playing behind a picker. The launcher's input is typed `Any`, so
 * the caller must give id 0 a launcher that accepts an `Intent` and other ids one that accepts a
 * MIME-type array.
 */
package io.element.android.features.messages.impl.appearance

import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

class RoomAlertsViewKtExternalSyntheticLambda7(
    private val launcher: ManagedActivityResultLauncher<Any, *>,
    private val state: MutableState<Ringtone?>,
    val id: Int,
) : () -> Unit {
    public override fun invoke() {
        when (this.id) {
            0 -> {
                state.value?.stop()
                state.value = null
                // Id 0: notification sounds, with the default entry shown and no silent entry.
                val ringtoneIntent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                    putExtra(
                        RingtoneManager.EXTRA_RINGTONE_TYPE,
                        RingtoneManager.TYPE_NOTIFICATION
                    )
                    putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
                }
                launcher.launch(ringtoneIntent)
            }

            else -> {
                state.value?.stop()
                state.value = null
                // Any other id: a document picker limited to audio types.
                launcher.launch(arrayOf("audio/*"))
            }
        }
    }
}
