package io.element.android.features.createroom.impl.configureroom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/**
 * The room-creation screen's composables that the minifier merged under the room address's name,
 * by their compiled forms, for code that holds the composer.
 */
object RoomAddress {
    /**
     * The options of the room being configured ([content]), under the room's [address] while the
     * room is public ([isPublic]), where others find it by that address.
     */
    @JvmStatic
    fun ConfigureRoomOptions(
        address: String?,
        isPublic: Boolean,
        content: Function2<Composer, Int, *>?,
        composer: Composer?,
        @Suppress("UNUSED_PARAMETER") changed: Int,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) {
        ComposeUpdater.call(composer!!) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (isPublic && !address.isNullOrEmpty()) {
                    Text(text = "#$address", color = ElementTheme.colors.textSecondary)
                }
                content?.invoke(currentComposer, 0)
            }
        }
    }
}
