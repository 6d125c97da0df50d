package io.element.android.features.poll.impl.create

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.designsystem.utils.runComposable
import ua.tubody.messenger.R

/**
 * A top bar over one back callback (the minifier's synthetic under the poll creation view's
 * name): 12, the report-message screen's bar, its title and the back button.
 */
class `CreatePollViewKt$$ExternalSyntheticLambda14`(
    private val classId: Int,
    private val onBackClick: Function0<*>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            composer.runComposable {
                TopAppBar(
                    title = stringResource(R.string.action_report_content),
                    navigationIcon = { BackButton(onClick = { onBackClick() }) },
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
