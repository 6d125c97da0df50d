/*
 * Fills a lazy list with the items of one user's admin detail view. It adds the error item first
 * and then a profile item. Accounts that are not service accounts also get actions and devices
 * items, and those that are also not admins get a danger item last. Each item is added under its
 * own fixed string key, and each key is used once per invocation.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState

import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

class AdminPanelViewLambda14(
    private val state: AdminPanelState,
    private val user: TuBodyAdminUser,
    private val flag: Boolean,
    private val firstActionState: MutableState<Boolean>,
    private val secondActionState: MutableState<Boolean>,
    private val thirdActionState: MutableState<Boolean>,
    private val fourthActionState: MutableState<Boolean>,
    private val dangerFlag: Boolean,
    private val dangerState: MutableState<Boolean>,
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    override fun invoke(content: androidx.compose.foundation.lazy.LazyListScope) {
        // errorItem receives the same content before anything else is added, so whatever it adds
        // comes ahead of the profile item.
        errorItem(
            content,
            state
        )
        val lambda = AdminPanelViewLambda53(user, 0)
        content.item(
            "profile",
            null,
            composableItem(
                -772503066,
                lambda,
                true
            )
        )
        // Service accounts stop here and show only the profile, with no actions, devices or danger
        // items.
        if (!user.isServiceAccount) {
            val lambda1 = AdminPanelViewLambda54(
                flag, state, user, firstActionState, secondActionState, thirdActionState, fourthActionState, 0
            )
            content.item(
                "actions",
                null,
                composableItem(
                    -1299672703,
                    lambda1,
                    true
                )
            )
            val lambda2 = AdminPanelViewLambda55(0, state, user, flag)
            content.item(
                "devices",
                null,
                composableItem(
                    1806615352,
                    lambda2,
                    true
                )
            )
            // This check is nested inside the service-account check, so the danger item needs both
            // a regular account and a non-admin one.
            if (!user.isAdmin) {
                val lambda3 = AdminPanelViewLambda56(dangerFlag, flag, dangerState, 0)
                content.item(
                    "danger",
                    null,
                    composableItem(
                        1366823772,
                        lambda3,
                        true
                    )
                )
            }
        }
    }
}
