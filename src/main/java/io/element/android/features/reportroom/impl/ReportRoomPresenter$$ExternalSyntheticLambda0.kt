package io.element.android.features.reportroom.impl

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Merged initializer under a minified name: the premium icons' lazy builders. classId 10 builds
 * the sun (the appearance screen's light mode), 11 the gift (rewards); the material icons stand
 * for the app's own vectors.
 */
class `ReportRoomPresenter$$ExternalSyntheticLambda0`(
    private val classId: Int,
) : Function0<ImageVector> {
    override fun invoke(): ImageVector = when (classId) {
        10 -> Icons.Outlined.LightMode
        else -> Icons.Outlined.CardGiftcard
    }
}
