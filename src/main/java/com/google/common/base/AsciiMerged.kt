package com.google.common.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import ua.tubody.messenger.R

/** App composables that the minifier moved under Guava's `Ascii` (callers import this object under that name). */
object AsciiMerged {
    /**
     * A poll's title: the poll icon and the question [title], dimmed once the poll has ended
     * ([isPollEnded]); by its compiled form, flags first. Bit 0 of [defaults] leaves the modifier unset.
     */
    @JvmStatic
    fun PollTitleView(
        @Suppress("UNUSED_PARAMETER") changed: Int,
        defaults: Int,
        composer: Composer?,
        modifier: Modifier?,
        title: String?,
        isPollEnded: Boolean,
    ) {
        ComposeUpdater.call(composer!!) {
            val color = if (isPollEnded) ElementTheme.colors.textSecondary else ElementTheme.colors.textPrimary
            Row(
                modifier = if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(ImageVector.vectorResource(R.drawable.ic_compound_polls), contentDescription = null, tint = color)
                Text(text = title.orEmpty(), color = color)
            }
        }
    }

    /** The announcement shown full screen, as a merged restart lambda (`CallTileLambda2` 5) calls it: no file shows what it draws, and it refuses. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun FullscreenAnnouncementView(state: io.element.android.features.announcement.impl.AnnouncementState?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("no file shows the fullscreen announcement")
}
