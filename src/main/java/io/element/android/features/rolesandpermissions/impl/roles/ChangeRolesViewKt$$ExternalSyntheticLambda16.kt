package io.element.android.features.rolesandpermissions.impl.roles

/** A member picked in the change roles list (its user id, [invoke]'s argument) is selected or unselected for the role. Only id 1 exists. */
class `ChangeRolesViewKt$$ExternalSyntheticLambda16`(
    private val state: ChangeRolesState,
    @Suppress("unused") private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(userId: Any?) {
        state.eventSink(ChangeRolesEvent.ToggleSelection(userId as String))
    }
}
