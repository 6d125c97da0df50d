/*
 * Allocates the null-filled, typed array that holds one latest value per combined flow, choosing
 * the element type by classId; any id outside 0 to 6 falls through to MatrixUser.
 */
package androidx.work.impl.constraints

import com.bumble.appyx.core.navigation.NavModelAdapter
import io.element.android.features.preferences.impl.accounts.ManagedAccount
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.ui.components.switchaccount.OtherAccount
import kotlinx.coroutines.flow.Flow
import okhttp3.HttpUrl

internal class WorkConstraintsTrackerCombineArrayFactory(
    private val flowArray: Array<Flow<*>>,
    private val classId: Int
) : () -> Any? {
    /**
     * The length always equals flowArray.size, so three flows give a three-slot array of nulls.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> arrayOfNulls<ConstraintsState?>(flowArray.size)
        1 -> arrayOfNulls<List<*>?>(flowArray.size)
        2 -> arrayOfNulls<NavModelAdapter.ScreenState<*, *>?>(flowArray.size)
        3 -> arrayOfNulls<Boolean?>(flowArray.size)
        4 -> arrayOfNulls<ManagedAccount?>(flowArray.size)
        5 -> arrayOfNulls<OtherAccount?>(flowArray.size)
        6 -> arrayOfNulls<HttpUrl?>(flowArray.size)
        else -> arrayOfNulls<MatrixUser?>(flowArray.size)
    }
}
