/*
 * Builds the action card on the mail admin screen as composable content. The integer passed to the
 * constructor selects what an instance draws. With 0 it wraps a padded AdminCard for a lazy list
 * item. The card's content is a new instance of this class with 1, carrying the same overview and
 * MutableState. That instance draws three navigation rows with dividers between them: create
 * mailbox, user access and reserved addresses. Each row's click handler is made once and kept in
 * the composer.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.camera.camera2.adapter.`ZoomValue$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.graphics.vector.ImageVector
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewKtExternalSyntheticLambda1
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import ua.tubody.messenger.R

/**
 * The three constructor arguments are kept unchanged in the fields below and read on every invoke.
 */
class AdminMailViewKtExternalSyntheticLambda46(tuBodyMailAdminOverview: TuBodyMailAdminOverview, mutableState: MutableState<*>, i: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Branch selector: 0 draws the card, and any other value draws the rows.
     */
    @JvmField
    val `$r8$classId`: Int = i

    @JvmField
    val `f$0`: TuBodyMailAdminOverview = tuBodyMailAdminOverview

    /**
     * The same state object reaches every row handler, so all three rows act on one shared value.
     */
    @JvmField
    val `f$1`: MutableState<*> = mutableState

    /**
     * The second argument is always treated as the composer. The first is cast to a lazy-item
     * scope or a column scope, depending on the branch.
     */
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        val tuBodyMailAdminOverview = this.`f$0`
        val mutableState = this.`f$1`
        val gapComposer = obj2 as GapComposer
        // 0: the card item of the lazy list, otherwise the rows inside that card
        when (this.`$r8$classId`) {
            0 -> {
                val AdminCard = obj as LazyItemScopeImpl
                val intValue = obj3 as Int
                // When shouldExecute returns false, nothing is emitted and the group is skipped.
                // Earlier output stays in place.
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    val f = 12f
                    // Padding is 12 dp on the sides and 4 dp at top and bottom. The content lambda
                    // is remembered under a fixed key and reuses this class with selector 1.
                    AdminDesignKt.AdminCard_WH_ejsw(null, null, false, PaddingValuesImpl(androidx.compose.ui.unit.Dp(f), androidx.compose.ui.unit.Dp(4f), androidx.compose.ui.unit.Dp(f), androidx.compose.ui.unit.Dp(4f)), 0.0f, Expect_jvmKt.rememberComposableLambda(-483290332, true, AdminMailViewKtExternalSyntheticLambda46(tuBodyMailAdminOverview, mutableState, 1), gapComposer), gapComposer, 224256, 7)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val AdminCard2 = obj as ColumnScopeInstance
                val intValue2 = obj3 as Int
                if (gapComposer.shouldExecute(intValue2 and 1, (intValue2 and 17) != 16)) {
                    val vectorResource: ImageVector = DecodeUtils.vectorResource(R.drawable.ic_compound_plus, gapComposer, 6)
                    // The subtitle adds service addresses only when the overview allows mail
                    // inspection.
                    val str = if (tuBodyMailAdminOverview.canInspectMail) "Ящик пользователя или служебный адрес" else "Ящик пользователя"
                    // Remembered slots are read by position, so the three remember blocks must
                    // stay in this order. Composer.Empty is seen only on the first composition.
                    var rememberedValue = gapComposer.rememberedValue()
                    if (rememberedValue == Composer.Empty) {
                        // The handler is built with code 6 and the shared state. Rows two and
                        // three use codes 7 and 8.
                        rememberedValue = AdminVpnViewKtExternalSyntheticLambda1(6, mutableState)
                        gapComposer.updateRememberedValue(rememberedValue)
                    }
                    AdminDesignKt.AdminNavRow_3csKH6Y(vectorResource, AdminAccent.Violet, "Создать ящик", null, str, rememberedValue as Function0<Unit>, 0L, null, gapComposer, 197040, 200)
                    AdminDesignKt.AdminDivider(null, gapComposer, 0)
                    val vectorResource2: ImageVector = DecodeUtils.vectorResource(R.drawable.ic_compound_lock, gapComposer, 6)
                    var rememberedValue2 = gapComposer.rememberedValue()
                    if (rememberedValue2 == Composer.Empty) {
                        rememberedValue2 = AdminVpnViewKtExternalSyntheticLambda1(7, mutableState)
                        gapComposer.updateRememberedValue(rememberedValue2)
                    }
                    AdminDesignKt.AdminNavRow_3csKH6Y(vectorResource2, AdminAccent.Blue, "Доступ пользователей", null, "Разрешить или ограничить почту", rememberedValue2 as Function0<Unit>, 0L, null, gapComposer, 221616, 200)
                    AdminDesignKt.AdminDivider(null, gapComposer, 0)
                    val vectorResource3: ImageVector = DecodeUtils.vectorResource(R.drawable.ic_compound_admin, gapComposer, 6)
                    val adminAccent = AdminAccent.Gold
                    // The subtitle is built from the fixed prefix and the number of reserved
                    // names. It updates when that list's size changes.
                    val m = `ZoomValue$$ExternalSyntheticOutline0`.m(tuBodyMailAdminOverview.reservedNames.size, "Зарезервировано: ")
                    var rememberedValue3 = gapComposer.rememberedValue()
                    if (rememberedValue3 == Composer.Empty) {
                        rememberedValue3 = AdminVpnViewKtExternalSyntheticLambda1(8, mutableState)
                        gapComposer.updateRememberedValue(rememberedValue3)
                    }
                    AdminDesignKt.AdminNavRow_3csKH6Y(vectorResource3, adminAccent, "Служебные адреса", null, m, rememberedValue3 as Function0<Unit>, 0L, null, gapComposer, 197040, 200)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                // Both branches return Unit, because the composable lambda type expects a value.
                return Unit
            }
        }
    }
}
