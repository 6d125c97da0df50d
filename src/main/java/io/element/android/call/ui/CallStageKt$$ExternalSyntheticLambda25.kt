package io.element.android.call.ui

import androidx.compose.runtime.Composer
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.AdminPanelState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState

/**
 * Merged content holder under a minified name (animated scope, target, composer, changed);
 * `classId` picks the body. 7: the admin panel's animated body for an authorized operator (the
 * target is the open section and selected user; the body reads them from the state).
 */
class `CallStageKt$$ExternalSyntheticLambda25`(
    private val classId: Int,
    private val state: AdminPanelState,
    @Suppress("unused") private val accessState: TuBodyAdminAccessState,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, target: Any?, composer: Any?, changed: Any?) = when (classId) {
        7 -> AdminDesignKt.AdminPanelBody(state, composer as Composer, 0)
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
