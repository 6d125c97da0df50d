/*
 * Holds every argument of one HomeView call so that the call can be repeated later, with only the
 * composer supplied at that time. invoke takes the composer from p1 and ignores p2. It passes the
 * three stored change-flag words through updateChangedFlags and hands the default word on
 * untouched.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambda as ComposableLambdaImpl
import androidx.compose.ui.Modifier

class HomeViewLambda8(val state: HomeState, val onOpenSettings: Function2<Any?, Any?, Unit>, val onCreateRoomClick: Function0<Unit>, val openAppUpdatePage: Function0<Unit>, val onEditClick: Function3<Any?, Any?, Any?, Unit>, val onInvitesClick: Function3<Any?, Any?, Any?, Unit>, val onLowPriorityClick: Function3<Any?, Any?, Any?, Unit>, val onNewRoomClick: Function0<Unit>, val onConfirmRecoveryKeyClick: Function0<Unit>, val onRoomOptionsClick: Function1<Any?, Unit>, val onDismissRequest: Function0<Unit>, val onFullScreenIntentSettingsClick: Function0<Unit>, val openRoom: Function0<Unit>, val onStartChatClick: Function0<Unit>, val openInviteMembers: Function1<Any?, Unit>, val openBugReport: Function1<Any?, Unit>, val onSpaceSpaceClick: Function1<Any?, Unit>, val onStartReport: Function1<Any?, Unit>, val onStartMarkAsRead: Function1<Any?, Unit>, val header: ComposableLambdaImpl, val modifier: Modifier, val emptyState: ComposableLambdaImpl, val changed: Int, val changed1: Int, val changed2: Int, val default: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as GapComposer
        // Bit 0 of the first flag word is forced on before updating. For example, changed = 6
        // becomes 7, while changed1 and changed2 are updated exactly as stored.
        val updateChangedFlags = Updater.updateChangedFlags(this.changed or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(this.changed1)
        val updateChangedFlags2 = Updater.updateChangedFlags(this.changed2)
        // Arguments must keep HomeView's parameter order. The composer follows emptyState, the
        // three updated flag words come next, and default goes last.
        HomeView(this.state, this.onOpenSettings, this.onCreateRoomClick, this.openAppUpdatePage, this.onEditClick, this.onInvitesClick, this.onLowPriorityClick, this.onNewRoomClick, this.onConfirmRecoveryKeyClick, this.onRoomOptionsClick, this.onDismissRequest, this.onFullScreenIntentSettingsClick, this.openRoom, this.onStartChatClick, this.openInviteMembers, this.openBugReport, this.onSpaceSpaceClick, this.onStartReport, this.onStartMarkAsRead, this.header, this.modifier, this.emptyState, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2, this.default)
        return Unit
    }
}
