package io.element.android.features.reportroom.impl

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Merged initializer under a minified name: the premium icons' lazy builders. classId 10 builds
 * the sun (the appearance screen's light mode), 11 the gift (rewards). The app's own vectors are
 * missing: each is a plain placeholder of one solid shape (the sun a disc, the gift a square).
 */
class `ReportRoomPresenter$$ExternalSyntheticLambda0`(
    private val classId: Int,
) : Function0<ImageVector> {
    override fun invoke(): ImageVector = when (classId) {
        10 -> placeholder("Sun") {
            moveTo(12f, 3f)
            arcToRelative(9f, 9f, 0f, true, true, 0f, 18f)
            arcToRelative(9f, 9f, 0f, true, true, 0f, -18f)
            close()
        }
        else -> placeholder("Gift") {
            moveTo(4f, 4f)
            lineTo(20f, 4f)
            lineTo(20f, 20f)
            lineTo(4f, 20f)
            close()
        }
    }

    private fun placeholder(name: String, shape: PathBuilder.() -> Unit): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .apply { path(fill = SolidColor(Color.Black), pathBuilder = shape) }
            .build()
}
