/*
 * Holds three ready-made lazy list item bodies for the promo code history: a header, a loading
 * spinner and an empty notice. Each is a value of type LazyItemScope lambda, not a function, so a
 * lazy list can pass it directly as an item's content; which one appears is decided by the caller.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import androidx.compose.material3.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The promo code history's title item, as the promo codes screen shows it. */
internal val historyHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.screen_promo_codes_my_title),
        style = ElementTheme.typography.fontBodySmMedium,
        color = ElementTheme.colors.textSecondary,
    )
}

/** The promo code history's item while it loads. */
internal val historyLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        // A small 24 dp spinner with a 2 dp stroke, centred in a full-width row padded by 24 dp on
        // every side.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
    }
}

/** The promo code history's item when it holds nothing. */
internal val historyEmptyItem: @Composable LazyItemScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Decorative only: the description is null and the text beside it carries the meaning.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_info),
            contentDescription = null,
            tint = ElementTheme.colors.iconSecondary,
        )
        // Keeps a 10 dp gap between the icon and the notice text.
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.screen_promo_codes_empty),
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textSecondary,
        )
    }
}
