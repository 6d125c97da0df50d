/*
 * Renders one of five call-screen pieces from a shared ElementCallScreenState, chosen by variant
 * when the instance is invoked with a GapComposer and a changed-flags Int. Variants 0 and 2
 * compose their content on every call. Variants 1, 3 and the default first ask the composer
 * whether the body must run. The default variant reads state.connection once. It then picks
 * between a failure screen, whose retry and log callbacks are remembered per state instance, and a
 * full-size BoxWithConstraints whose content is ElementCallScreenConstraintsContent.
 */
package io.element.android.call.ui

import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as RecomposeScopeImplKt
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Modifier
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.Failed
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat

/**
 * Composable content bound to an [ElementCallScreenState]; [variant] selects what is rendered.
 */
@Suppress("UNCHECKED_CAST")
class ElementCallStateContent(
    val state: ElementCallScreenState,
    val variant: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNUSED_PARAMETER")
    constructor(state: ElementCallScreenState, changed: Int, variant: Int) : this(state, variant)

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        // Any variant outside 0 to 3 falls into the else branch, so it renders the main call
        // content.
        when (variant) {
            0 -> {
                val composer = o as GapComposer
                // There is no skip check here: the placeholder is composed on every invocation,
                // whatever o1 holds.
                ElementCallScreenKt.ConnectingPlaceholder(state, composer, RecomposeScopeImplKt.updateChangedFlags(9))
                return unit
            }
            1 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                // The composer gets the lowest bit of o1 and whether its low two bits differ from
                // 2. For example, o1 = 2 passes false and o1 = 3 passes true.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // A null modifier is passed here, unlike ElementCallStateRestartContent, which
                    // forwards a stored one.
                    CallTileKt.ElementCallDeveloperOptionsContent(state, null, composer, 8)
                } else {
                    // Skipping keeps the previously emitted group in place instead of recomposing
                    // it.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = o as GapComposer
                CallTileKt.ElementCallMoreSheetContent(state, composer, RecomposeScopeImplKt.updateChangedFlags(9))
                return unit
            }
            3 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    CallTileKt.ElementCallPreferencesContent(state, null, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val connection: ElementCallConnection? = state.connection
                    // as? yields null both for a connection that is not Failed and for a null
                    // connection, so a missing connection also takes the BoxWithConstraints
                    // branch.
                    val failed = connection as? Failed
                    if (failed != null) {
                        // Failed connection: show the failure screen with its remembered callbacks
                        composer.startReplaceGroup(1663064817)
                        ElementCallScreenKt.CallSystemBars(6, composer, false)
                        val joiningFormat: MatrixRtcMembershipFormat? = state.joiningFormat
                        // Each callback is rebuilt only when the state instance changed or its
                        // slot still holds Composer.Empty. Otherwise the remembered lambda is
                        // reused, so it keeps its identity across recompositions.
                        val changedInstance = composer.changedInstance(state)
                        var onRetry = composer.rememberedValue()
                        if (changedInstance || onRetry === Composer.Empty) {
                            onRetry = CallStageStateAction(state, 21)
                            composer.updateRememberedValue(onRetry)
                        }
                        // The three remember steps read consecutive slots in order. Reordering
                        // them or making one conditional would hand a callback the wrong
                        // remembered value.
                        val changedInstance1 = composer.changedInstance(state)
                        var onRetryDummyJoin = composer.rememberedValue()
                        if (changedInstance1 || onRetryDummyJoin === Composer.Empty) {
                            onRetryDummyJoin = CallStageStateAction(state, 22)
                            composer.updateRememberedValue(onRetryDummyJoin)
                        }
                        val changedInstance2 = composer.changedInstance(state)
                        var onViewLogs = composer.rememberedValue()
                        if (changedInstance2 || onViewLogs === Composer.Empty) {
                            onViewLogs = CallStageStateAction(state, 23)
                            composer.updateRememberedValue(onViewLogs)
                        }
                        CallTileKt.CallFailure(
                            failed,
                            joiningFormat,
                            onRetry as Function0<Unit>?,
                            onRetryDummyJoin as Function0<Unit>?,
                            onViewLogs as Function0<Unit>?,
                            null,
                            composer,
                            0,
                        )
                        composer.endReplaceGroup()
                    } else {
                        // An empty group with its own key marks the non-failure branch. The
                        // composer therefore sees a different group key when the connection
                        // switches between Failed and anything else.
                        composer.startReplaceGroup(1663846110)
                        composer.endReplaceGroup()
                        OffsetKt.BoxWithConstraints(
                            SizeKt.fillMaxSize(Modifier.Companion, 1.0f),
                            null,
                            false,
                            Expect_jvmKt.rememberComposableLambda(
                                1739681998,
                                true,
                                ElementCallScreenConstraintsContent(state, 11),
                                composer,
                            ),
                            composer,
                            3078,
                            6,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
