package io.element.android.features.messages.impl.attachments.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** The gallery preview's position as "current / count" in a pill ([current] from 0). */
fun GalleryCarouselPill(current: Int, count: Int, changed: Int, composer: Composer, modifier: Modifier) {
    ComposeUpdater.call(composer) {
        Text(
            text = "${current + 1} / $count",
            color = Color.White,
            style = ElementTheme.typography.fontBodySmRegular,
            modifier = modifier
                .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(50))
                .padding(horizontal = 10.dp, vertical = 4.dp),
        )
    }
}
