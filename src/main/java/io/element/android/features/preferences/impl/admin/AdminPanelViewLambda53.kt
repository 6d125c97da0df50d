package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

/** The account page's profile item (scope, composer, changed), drawn by [AdminPanelUserLambda]. */
class AdminPanelViewLambda53(
    private val user: io.element.android.libraries.matrix.api.admin.TuBodyAdminUser,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        ComposeUpdater.call(composer as Composer) { AdminPanelUserLambda(user, classId).invoke() }
    }
}
