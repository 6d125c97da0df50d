/*
 * Renders one of two lazy list items on the admin mail screen from a shared AdminMailState. When
 * classId is 0 it draws a banner that shows either the error or the status message. Any other
 * value draws a search field bound to the current search query. Each branch keeps its callback in
 * the composer's remembered slot and passes it to an AdminDesignKt component.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import kotlin.jvm.functions.Function3

class AdminMailViewKtExternalSyntheticLambda42(
    val adminMailState: AdminMailState,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    // classId selects which lazy list item this instance renders.
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val gapComposer = composer as GapComposer
        val changedFlags = changed as Int
        when (classId) {
            0 -> {
                // When shouldExecute returns false, skipToGroupEnd keeps the previously composed
                // banner as it is.
                if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val statusMessage = adminMailState.statusMessage
                    val errorMessage = adminMailState.errorMessage
                    val changedInstance = gapComposer.changedInstance(adminMailState)
                    var onDismiss = gapComposer.rememberedValue()
                    // The dismiss callback is reused across recompositions. It is rebuilt only
                    // when the composer reports a different adminMailState instance, or when
                    // nothing has been stored yet (Composer.Empty).
                    if (changedInstance || onDismiss === Composer.Empty) {
                        onDismiss = AdminMailViewKtExternalSyntheticLambda7(adminMailState, 4)
                        gapComposer.updateRememberedValue(onDismiss)
                    }
                    // An error takes priority. With errorMessage "x" and statusMessage "y", the
                    // banner gets a null status and the error "x". With no error, it shows "y".
                    AdminDesignKt.AdminBanner(if (errorMessage != null) null else statusMessage, errorMessage, onDismiss as Function0<Unit>, null, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val searchQuery = adminMailState.searchQuery
                    val changedInstance = gapComposer.changedInstance(adminMailState)
                    var onQueryChange = gapComposer.rememberedValue()
                    // The same remember rule applies: a new query handler is built only when the
                    // state instance changes or the slot is empty.
                    if (changedInstance || onQueryChange === Composer.Empty) {
                        onQueryChange = AdminMailViewKtExternalSyntheticLambda27(adminMailState, 1)
                        gapComposer.updateRememberedValue(onQueryChange)
                    }
                    AdminDesignKt.AdminSearchField(searchQuery, onQueryChange as Function1<String, Unit>, "Адрес, никнейм или Matrix ID", null, gapComposer, 384)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
