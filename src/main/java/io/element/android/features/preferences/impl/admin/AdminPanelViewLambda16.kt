/*
 * Confirms one of four user edits from a dialog: it sends an AdminPanelEvent carrying the user's
 * id and the text in input, then closes the dialog. The event is sent before dialogOpen is set to
 * false, so input is read while the dialog is still marked open.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState

import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

class AdminPanelViewLambda16(
    private val panelState: AdminPanelState,
    private val user: TuBodyAdminUser,
    private val input: MutableState<*>,
    private val dialogOpen: MutableState<Boolean>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // input is star-projected, so its value is cast to String, and a non-String value
                // throws ClassCastException.
                panelState.eventSink(
                    AdminPanelEvent.LockUser(
                        user.userId,
                        input.value as String
                    )
                )
                dialogOpen.value = false
            }

            1 -> {
                panelState.eventSink(
                    AdminPanelEvent.DeactivateUser(
                        user.userId,
                        input.value as String
                    )
                )
                dialogOpen.value = false
            }

            2 -> {
                panelState.eventSink(
                    AdminPanelEvent.RenameUser(
                        user.userId,
                        input.value as String
                    )
                )
                dialogOpen.value = false
            }

            else -> {
                // Any classId other than 0 to 2 sends ChangeUsername.
                panelState.eventSink(
                    AdminPanelEvent.ChangeUsername(
                        user.userId,
                        input.value as String
                    )
                )
                dialogOpen.value = false
            }
        }
    }
}
