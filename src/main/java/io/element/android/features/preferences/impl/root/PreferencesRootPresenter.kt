/*
 * Combines the client's own profile and the admin access state, both collected as flows, into the
 * settings root state. The state is rebuilt whenever either flow emits.
 */
package io.element.android.features.preferences.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import ua.tubody.messenger.R

/**
 * The settings root: the own profile (fetched again when the screen opens), the version, and
 * whether the admin panel is offered, which the admin service decides for this account.
 */
class PreferencesRootPresenter(
    private val matrixClient: RustMatrixClient,
    private val adminRepository: DefaultTuBodyAdminRepository,
    private val versionFormatter: DefaultVersionFormatter,
) : Presenter<PreferencesRootState> {
    @Composable
    override fun present(): PreferencesRootState {
        val myUser by matrixClient.userProfile.collectAsState()
        val adminAccess by adminRepository.accessStateFlow.collectAsState()
        // Unit never changes, so this runs once each time the screen enters composition. The
        // access check starts only after the profile call returns, and both results reach the
        // screen only through the flows collected above.
        LaunchedEffect(Unit) {
            matrixClient.getUserProfile()
            adminRepository.checkAccess()
        }
        val buildMeta = versionFormatter.buildMeta
        // remember has no keys, so the string is built once and kept across recompositions. For
        // example, name 2.1.0 and code 210 fill the two arguments of settings_version_number.
        val version = remember {
            versionFormatter.stringProvider.getString(
                R.string.settings_version_number,
                buildMeta.versionName, buildMeta.versionCode.toString(),
            )
        }
        // Any access state other than Authorized hides the admin entry.
        return PreferencesRootState(
            myUser = myUser,
            version = version,
            showAdminPanel = adminAccess is TuBodyAdminAccessState.Authorized,
            showDeveloperSettings = buildMeta.buildType != BuildType.RELEASE,
        )
    }
}
