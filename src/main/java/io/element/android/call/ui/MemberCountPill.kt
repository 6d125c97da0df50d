/*
 * Draws a pill with the call's member count, with a profile icon next to it. There are two forms:
 * a composable one, and one that takes the composer and a changed value for callers that hold the
 * composer. The second form only forwards count and modifier to the first.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme
import ua.tubody.messenger.R

/** The pill at the top of the stage with the number of members in the call ([count]). */
@Composable
internal fun MemberCountPill(count: Int, modifier: Modifier = Modifier) {
    val colors = ElementCallTheme.colors
    // Background comes before padding, so the 12 dp rounded fill covers the padded area around the
    // icon and the count.
    Row(
        modifier = modifier.background(colors.bgSubtleSecondary, RoundedCornerShape(12.dp)).padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, with no description, so the count text alone carries the number.
        Icon(ImageVector.vectorResource(R.drawable.ic_compound_user_profile), contentDescription = null, tint = colors.iconSecondary, modifier = Modifier.size(16.dp))
        // The count is shown as given, with no cap or formatting: 0 shows "0" and 1200 shows
        // "1200".
        Text(text = count.toString(), color = colors.textPrimary, style = ElementCallTheme.typography.bodyXsMedium)
    }
}

/** [MemberCountPill] by its compiled form, as its restart lambda ([CallTileKtExternalSyntheticLambda8] 3) calls it. */
@Suppress("UNUSED_PARAMETER")
internal fun MemberCountPill(count: Int, changed: Int, composer: Composer, modifier: Modifier) {
    // The two-argument call resolves to the composable overload above, and changed is not used.
    ComposeUpdater.call(composer) { MemberCountPill(count, modifier) }
}
