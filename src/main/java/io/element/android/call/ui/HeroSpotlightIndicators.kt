/*
 * Draws the spotlight's position among its hero pages, as a row of dots and as a text pill. Both
 * take the current page counted from 0 and the page count. They also take the composer and a
 * changed value, which neither reads, so that code holding the composer can call them. Both draw
 * in the theme's onOverlay color.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme

/** One dot per hero page of the spotlight ([count] pages), the [current] one solid. */
fun HeroDots(current: Int, count: Int, changed: Int, composer: Composer, modifier: Modifier) {
    ComposeUpdater.call(composer) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // One 6 dp circle for each page from 0 to count - 1, spaced 6 dp apart. A count of 0
            // draws nothing, and a current outside that range leaves every dot at 0.4 alpha.
            repeat(count) { page ->
                val color = ElementCallTheme.colors.onOverlay.copy(alpha = if (page == current) 1f else 0.4f)
                Box(Modifier.size(6.dp).background(color, CircleShape))
            }
        }
    }
}

/** The spotlight's position as "current / count" in a pill over the stage ([current] from 0). */
fun HeroPositionPill(current: Int, count: Int, changed: Int, composer: Composer, modifier: Modifier) {
    ComposeUpdater.call(composer) {
        // With current 2 and count 5 the text reads "3 / 5". A 50 percent corner radius gives a
        // fully rounded pill whatever the text's width.
        Text(
            text = "${current + 1} / $count",
            color = ElementCallTheme.colors.onOverlay,
            style = ElementCallTheme.typography.bodyXsMedium,
            modifier = modifier
                .background(ElementCallTheme.colors.overlayScrim, RoundedCornerShape(50))
                .padding(horizontal = 10.dp, vertical = 4.dp),
        )
    }
}
