/*
 * Supplies the security section's tile grid and its TLS tile. A classId 0 instance builds four
 * remembered tile lambdas: AdminPanelViewLambda102 over the summary with indices 0, 1 and 2, and,
 * second in the list, a classId 1 instance of this class. It passes the list size and a lambda
 * built over the list to AdminTileGrid. The constructor overload used fixes classId, so argument
 * order alone selects the body.
 */
package io.element.android.features.preferences.impl.admin

import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminStatTile
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminTileGrid
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Modifier
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

// classId selects which of the merged lambda bodies runs: 0 is the security tile grid, 1 its TLS tile.
class AdminPanelSyntheticLambda87 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val classId: Int
    @JvmField val tone: AdminTone
    @JvmField val summary: TuBodyAdminSecuritySummary
    @JvmField val unavailable: String

    /**
     * Taking the tone before the summary selects the TLS tile body, classId 1.
     */
    constructor(tone: AdminTone, summary: TuBodyAdminSecuritySummary, unavailable: String) {
        this.classId = 1
        this.tone = tone
        this.summary = summary
        this.unavailable = unavailable
    }

    /**
     * Taking the summary before the tone selects the grid body, classId 0.
     */
    constructor(summary: TuBodyAdminSecuritySummary, tone: AdminTone, unavailable: String) {
        this.classId = 0
        this.summary = summary
        this.tone = tone
        this.unavailable = unavailable
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val tiles = listOf(
                        Expect_jvmKt.rememberComposableLambda(-2145394135, true, AdminPanelViewLambda102(summary, 0), composer),
                        Expect_jvmKt.rememberComposableLambda(1806689352, true, AdminPanelSyntheticLambda87(tone, summary, unavailable), composer),
                        Expect_jvmKt.rememberComposableLambda(1463805543, true, AdminPanelViewLambda102(summary, 1), composer),
                        Expect_jvmKt.rememberComposableLambda(1120921734, true, AdminPanelViewLambda102(summary, 2), composer),
                    )
                    // The grid receives the tile count, 4 here, and a lambda over the same list,
                    // so adding a tile to the list changes both together.
                    AdminTileGrid(tiles.size, 384, composer, Expect_jvmKt.rememberComposableLambda(-1200491037, true, AdminPanelViewLambda106(0, tiles), composer), null)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                var intValue = p3 as Int
                // When the caller left the scope bits empty, they are filled from
                // composer.changed(scope): 4 if the RowScope changed, 2 if not.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (!composer.changed(scope)) 2 else 4
                }
                // Incoming flags of 16 with an unchanged scope become 18, the masked value that
                // makes the second argument false. A changed scope gives 20, which masks to 16 and
                // so gives a true second argument.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_lock_solid, composer, 6)
                    val tileAccent = accent(tone)
                    val tlsDaysRemaining = summary.tlsDaysRemaining
                    // A null day count shows the unavailable text instead of a number. The weight
                    // modifier can only be built through the RowScope cast above.
                    val daysText = tlsDaysRemaining?.toString() ?: unavailable
                    AdminStatTile(vector, tileAccent, daysText, TypesJVMKt.stringResource(R.string.screen_admin_sec_tls_days, composer), with(scope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 0, 224)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
