/*
 * Renders the audit entry of the admin security section inside a card. The classId 0 instance
 * emits AdminCard_WH_ejsw and gives it, as content, a new classId 1 instance with the same summary
 * and state. That inner body draws one AdminNavRow_3csKH6Y, which shows the recent audit total and
 * carries a click action remembered per state.
 */
package io.element.android.features.preferences.impl.admin

import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminCard_WH_ejsw
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminNavRow_3csKH6Y
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

// classId selects which of the merged lambda bodies runs: 0 is the card, anything else its audit row.
class AdminPanelSyntheticLambda88(@JvmField val summary: TuBodyAdminSecuritySummary, @JvmField val state: AdminPanelState, @JvmField val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(lazyItemScopeImpl: Any?, gapComposer: Any?, i: Any?): Any? {
        when (classId) {
            0 -> {
                lazyItemScopeImpl as LazyItemScopeImpl
                val composer = gapComposer as GapComposer
                val intValue = i as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    AdminCard_WH_ejsw(null, null, false, null, 0.0f, Expect_jvmKt.rememberComposableLambda(-176658228, true, AdminPanelSyntheticLambda88(summary, state, 1), composer), composer, 196608, 31)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                lazyItemScopeImpl as ColumnScopeInstance
                val composer = gapComposer as GapComposer
                val intValue = i as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_history, composer, 6)
                    val accent = AdminAccent.Slate
                    val title = TypesJVMKt.stringResource(R.string.screen_admin_section_audit, composer)
                    // The subtitle joins the localized count label, a colon and a space with the
                    // total. A total of 12 ends the subtitle with ": 12".
                    val subtitle = TypesJVMKt.stringResource(R.string.screen_admin_sec_audit_count, composer) + ": " + summary.recentAuditTotal
                    // The click action is rebuilt only when state differs from the last
                    // composition or nothing is remembered yet (the Empty sentinel). Otherwise the
                    // same AdminPanelEventAction instance is reused, which keeps the row's onClick
                    // argument stable.
                    val changed = composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Companion.Empty) {
                        onClick = AdminPanelEventAction(1, state)
                        composer.updateRememberedValue(onClick)
                    }
                    // The remembered value comes back untyped, so it is cast to the no-argument
                    // callback the row takes. The accent is always Slate, whatever the audit
                    // total.
                    @Suppress("UNCHECKED_CAST")
                    AdminNavRow_3csKH6Y(vector, accent, title, null, subtitle, onClick as Function0<Unit>, 0L, null, composer, 48, 200)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
