/*
 * Builds the notice's state from the build meta; the app name is read on each present() and
 * nothing else is kept.
 */
package io.element.android.features.login.impl.screens.classic.missingkeybackup

import androidx.compose.runtime.Composable
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta

/** The missing key backup notice names this app. */
class MissingKeyBackupPresenter(
    private val buildMeta: BuildMeta,
) : Presenter<MissingKeyBackupState> {
    @Composable
    override fun present(): MissingKeyBackupState = MissingKeyBackupState(applicationName = buildMeta.applicationName)
}
