package io.element.android.features.ftue.impl

import com.bumble.appyx.core.node.Node
import io.element.android.features.preferences.impl.admin.AdminPanelState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Merged coroutine body under a minified name, run as an effect; `classId` picks the body. 28: the
 * admin panel node's access effect: an account the admin API denies leaves the panel.
 */
class `FtueFlowNode$onBuilt$1`(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            28 -> if ((first as AdminPanelState).accessState is TuBodyAdminAccessState.Denied) (second as Node).navigateUp()
            else -> throw IllegalStateException("No lambda body $classId")
        }
    }
}
