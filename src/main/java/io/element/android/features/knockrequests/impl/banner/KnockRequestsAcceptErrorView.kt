package io.element.android.features.knockrequests.impl.banner

import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import ua.tubody.messenger.R

/**
 * What the knock requests banner says when accepting failed: that accepting all the requests
 * ([isAcceptingAll]) or the one request failed; by its compiled form.
 */
@Suppress("UNUSED_PARAMETER")
fun KnockRequestsAcceptErrorView(isAcceptingAll: Boolean, modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        Text(
            text = stringResource(if (isAcceptingAll) R.string.screen_knock_requests_accept_all_failed else R.string.screen_knock_requests_accept_failed),
            color = ElementTheme.colors.textCriticalPrimary,
            modifier = modifier,
        )
    }
}
