package io.element.android.features.userprofile.shared

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.res.stringResource
import ua.tubody.messenger.R

/**
 * The error text of the profile's chat starts (id 0 the direct chat, 6 the secret chat): the
 * failure's own message, or the generic error.
 */
class UserProfileViewLambda7(private val classId: Int) : Function3<Throwable, Composer, Int, String> {
    override fun invoke(error: Throwable, composer: Composer, changed: Int): String =
        error.message ?: ComposeUpdater.call(composer) { stringResource(R.string.common_error) }
}
