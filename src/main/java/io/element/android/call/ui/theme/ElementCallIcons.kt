/*
 * Holds the vectors the call screens draw for a raised hand and a camera that is on;
 * ElementCallTheme.icons uses the style's set when given.
 */
package io.element.android.call.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PanTool
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the native call screens. */
@Immutable
data class ElementCallIcons(
    val handRaised: ImageVector,
    val cameraOn: ImageVector,
) {
    companion object {
        /**
         * Material filled icons, the fallback when no style sets icons.
         */
        val Default = ElementCallIcons(
            handRaised = Icons.Filled.PanTool,
            cameraOn = Icons.Filled.Videocam,
        )
    }
}
