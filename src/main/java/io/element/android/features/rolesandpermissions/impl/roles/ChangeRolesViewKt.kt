package io.element.android.features.rolesandpermissions.impl.roles

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole

/**
 * The change roles view's parts by the compiled names a merged holder (`CallStageLambda` 9) calls. The written screen
 * ([ChangeRolesView]) lists the members itself; no file shows the search results list or its empty content, and they refuse.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal object ChangeRolesViewKt {
    @JvmField
    val `lambda$1341472593` = ComposableLambdaImpl(1341472593, false) { _: Composer, _: Int ->
        throw UnsupportedOperationException("no file shows the change roles list's empty content")
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun SearchResultsList(
        role: RoomMemberRole,
        members: MembersByRole,
        selectedUsers: Set<String>,
        canChangeMemberRole: Boolean,
        onSelectionToggle: Function1<Any?, Unit>,
        lazyListState: LazyListState,
        emptyContent: Any?,
        composer: Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the change roles search results list")
}
