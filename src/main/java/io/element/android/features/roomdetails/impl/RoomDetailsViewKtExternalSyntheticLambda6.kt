/*
 * Re-runs either the room details top bar or a grant dialog with the same captured click callback,
 * event callback and flag, and the constructor used fixes which one. On invocation the changed
 * argument is cast but its value is ignored.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater

import io.element.android.features.preferences.impl.admin.vpn.GrantDialog

/**
 * Restart lambda for [RoomDetailsTopBar] (classId 0) or [GrantDialog] (classId 1);
 * the constructor used decides which one.
 */
class RoomDetailsViewKtExternalSyntheticLambda6 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val onClick: Function0<Unit>
    val onEvent: Function1<Any?, Unit>
    val flag: Boolean

    /**
     * The order of parameters picks the constructor: callbacks first gives classId 0 and flag
     * first gives classId 1, and the trailing Int is ignored in both.
     */
    constructor(onClick: Function0<Unit>, onEvent: Function1<Any?, Unit>, flag: Boolean, unused: Int) {
        this.classId = 0
        this.onClick = onClick
        this.onEvent = onEvent
        this.flag = flag
    }

    constructor(flag: Boolean, onClick: Function0<Unit>, onEvent: Function1<Any?, Unit>, unused: Int) {
        this.classId = 1
        this.flag = flag
        this.onClick = onClick
        this.onEvent = onEvent
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        changedArg as Int
        when (classId) {
            0 -> RoomDetailsTopBar(Updater.updateChangedFlags(1), composer, onClick, onEvent, flag)
            else -> GrantDialog(Updater.updateChangedFlags(49), composer, onClick, onEvent, flag)
        }
        return Unit
    }
}
