package io.element.android.features.logout.impl

import io.element.android.features.preferences.impl.admin.AdminPanelSection

/**
 * Merged click holder under a minified name; `classId` picks the body. 15, 16 and 19 are the admin
 * overview's count tiles (active users, registrations of the day, all users): each hands
 * [onClick] the section that lists what it counts.
 */
class LogoutViewLambda0(
    private val classId: Int,
    private val onClick: Function1<Any?, Any?>,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            15, 19 -> onClick(AdminPanelSection.ACCOUNTS)
            16 -> onClick(AdminPanelSection.STATS)
            else -> throw IllegalStateException("No lambda body $classId")
        }
    }
}
