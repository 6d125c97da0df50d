/*
 * Bundles the arguments for one of five composables into a single two-argument function object and
 * later calls the chosen composable with them. Each public constructor stores its values in nine
 * untyped slots and fixes a classId. The slot order is sometimes different from the parameter
 * order. invoke switches on that id, casts the slots back and forwards them with the Composer
 * received as its first argument. Branch 3 also reads the second argument as an Int and draws a
 * mail settings screen from a banner and five section cards. A constructor's slot layout and its
 * branch's reads must change together, because a mismatch fails only at run time with a
 * ClassCastException.
 */
package io.element.android.features.joinroom.impl

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.element.android.call.ui.CallStageKtExternalSyntheticLambda18
import io.element.android.features.messages.impl.timeline.components.MessageEventBubble
import io.element.android.features.messages.impl.timeline.components.MessageEventBubbleContent
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.bubble.BubbleState
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.features.preferences.impl.mail.MailBanner
import io.element.android.features.preferences.impl.mail.MailSectionCard
import io.element.android.features.preferences.impl.mail.TuBodyMailState
import io.element.android.features.preferences.impl.mail.TuBodyMailViewKtExternalSyntheticLambda26
import io.element.android.features.preferences.impl.mail.TuBodyMailViewKtExternalSyntheticLambda5
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.mediaviewer.impl.details.MediaBottomSheetState
import io.element.android.libraries.mediaviewer.impl.details.MediaDetailsBottomSheet
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings
import kotlinx.coroutines.channels.`BufferedChannel$$ExternalSyntheticLambda2`

/**
 * Shared composable lambda: [classId] selects which composable is invoked with the captured values.
 */
class JoinRoomViewKtExternalSyntheticLambda35 private constructor(
    private val classId: Int,
    private val captured0: Any?,
    private val captured1: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
    private val captured4: Any?,
    private val captured5: Any?,
    private val captured6: Any?,
    private val captured7: Any?,
    private val captured8: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Selects classId 0 and stores the nine arguments in declaration order, captured0 to
     * captured8, exactly as branch 0 reads them back.
     */
    constructor(
        status: JoinAuthorisationStatus,
        function: Function1<*, *>,
        function1: Function2<*, *, *>,
        function2: Function0<*>,
        function3: Function0<*>,
        function4: Function0<*>,
        function5: Function0<*>,
        function6: Function0<*>,
        modifier: Modifier,
        flags: Int,
    ) : this(0, status, function, function1, function2, function3, function4, function5, function6, modifier)

    /**
     * Selects classId 2. function2 moves to captured1 and status to captured2, so branch 2 reads
     * them out of slot order to restore MessageEventBubbleContent's parameter order.
     */
    constructor(
        event: TimelineItem.Event,
        status: OutgoingMessageStatus,
        mode: Timeline.Mode,
        state: TimelineProtectionState,
        function: Function0<*>,
        function1: Function0<*>,
        function2: Function1<*, *>,
        modifier: Modifier,
        impl: ComposableLambdaImpl,
        flags: Int,
    ) : this(2, event, function2, status, function, function1, mode, state, impl, modifier)

    /**
     * Selects classId 1. color goes to captured2 ahead of the functions, function2 to captured5
     * and color1 to captured6. modifier always lands in captured8, so branch 1 passes captured8 as
     * its fifth argument.
     */
    constructor(
        state: BubbleState,
        impl: MutableInteractionSource,
        function: Function0<*>,
        function1: Function0<*>,
        modifier: Modifier,
        function2: Function0<*>,
        color: Color,
        color1: Color,
        impl1: ComposableLambdaImpl,
        flags: Int,
    ) : this(1, state, impl, color, function, function1, function2, color1, impl1, modifier)

    /**
     * Selects classId 3 and is the only constructor without a flags parameter. function sits in
     * captured1 and the four MutableState values fill captured5 through captured8.
     */
    constructor(
        state: TuBodyMailState,
        text: String,
        context: Context,
        settings: TuBodyMailLocalSettings,
        state1: MutableState<*>,
        function: Function1<*, *>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) : this(3, state, function, text, context, settings, state1, state2, state3, state4)

    /**
     * Selects classId 4, which the else branch handles. The single Function0, function6, is stored
     * in captured3 between function1 and function2. The else branch therefore passes captured1,
     * captured2 and captured4 to captured7 first, then captured3 last.
     */
    constructor(
        details: MediaBottomSheetState.Details,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        function2: Function1<*, *>,
        function3: Function1<*, *>,
        function4: Function1<*, *>,
        function5: Function1<*, *>,
        function6: Function0<*>,
        modifier: Modifier,
        flags: Int,
    ) : this(4, details, function, function1, function6, function2, function3, function4, function5, modifier)

    /**
     * Casts to generic function types check only the raw Function type, so a slot holding a lambda
     * with the wrong parameter types fails only when that lambda is later called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any classId other than 0 to 3 falls to the else branch and is treated as the media
        // details case.
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                // p2 is not read in this branch. The changed flags come from the constant passed
                // to updateChangedFlags, not from the caller.
                JoinRoomFooter(
                    captured0 as JoinAuthorisationStatus,
                    captured1 as Function1<Any?, Unit>,
                    captured2 as Function2<Any?, Any?, Unit>,
                    captured3 as Function0<Unit>,
                    captured4 as Function0<Unit>,
                    captured5 as Function0<Unit>,
                    captured6 as Function0<Unit>,
                    captured7 as Function0<Unit>,
                    captured8 as Modifier,
                    composer,
                    updateChangedFlags(1),
                )
            }
            1 -> {
                val composer = p1 as GapComposer
                // Arguments follow MessageEventBubble's parameter list rather than slot order:
                // modifier from captured8 comes fifth, and the colours from captured2 and
                // captured6 follow function2.
                MessageEventBubble(
                    captured0 as BubbleState,
                    captured1 as MutableInteractionSource,
                    captured3 as Function0<Unit>,
                    captured4 as Function0<Unit>,
                    captured8 as Modifier,
                    captured5 as Function0<Unit>,
                    captured2 as Color,
                    captured6 as Color,
                    captured7 as ComposableLambdaImpl,
                    composer,
                    updateChangedFlags(100687873),
                )
            }
            2 -> {
                val composer = p1 as GapComposer
                // captured1, stored from the constructor's function2, is passed seventh, after the
                // two Function0 values from captured3 and captured4.
                MessageEventBubbleContent(
                    captured0 as TimelineItem.Event,
                    captured2 as OutgoingMessageStatus,
                    captured5 as Timeline.Mode,
                    captured6 as TimelineProtectionState,
                    captured3 as Function0<Unit>,
                    captured4 as Function0<Unit>,
                    captured1 as Function1<Any?, Unit>,
                    captured8 as Modifier,
                    captured7 as ComposableLambdaImpl,
                    composer,
                    updateChangedFlags(1),
                )
            }
            3 -> {
                val state = captured0 as TuBodyMailState
                val text = captured2 as String
                val context = captured3 as Context
                val settings = captured4 as TuBodyMailLocalSettings
                val state1 = captured5 as MutableState<*>
                val function = captured1 as Function1<Any?, Unit>
                val state2 = captured6 as MutableState<*>
                val state3 = captured7 as MutableState<*>
                val state4 = captured8 as MutableState<*>
                val composer = p1 as GapComposer
                // Unlike the other branches, this one requires p2 to be an Int; any other value
                // throws ClassCastException.
                val intValue = p2 as Int
                // For p2 = 2 the arguments are 0 and false, for p2 = 3 they are 1 and true, and
                // for p2 = 0 they are 0 and true. When shouldExecute returns false, the whole body
                // is skipped.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val statusBanner = state.statusBanner
                    val errorMessage = state.errorMessage
                    val changedInstance = composer.changedInstance(state)
                    var bannerAction = composer.rememberedValue()
                    // The banner callback is cached in the composition. It is rebuilt only when
                    // changedInstance reports a different state object or nothing has been
                    // remembered yet, so an unchanged state keeps the same callback instance.
                    // Remembered values are matched by position, so this call must stay ahead of
                    // the cards.
                    if (changedInstance || bannerAction == Composer.Empty) {
                        bannerAction = TuBodyMailViewKtExternalSyntheticLambda26(state, 16)
                        composer.updateRememberedValue(bannerAction)
                    }
                    // statusBanner and errorMessage are read fresh on every pass, while the
                    // callback comes from the cached value above.
                    MailBanner(statusBanner, errorMessage, bannerAction as Function0<Unit>, null, composer, 0, 8)
                    // Five cards are emitted in a fixed order, each with content wrapped by
                    // rememberComposableLambda under its own constant key so the lambda instance
                    // survives recomposition. Only this first card passes true as its third
                    // argument. Its content captures state, text and context.
                    MailSectionCard(
                        null, null, true, null,
                        rememberComposableLambda(
                            1492973561, true,
                            `BufferedChannel$$ExternalSyntheticLambda2`(state, text, context, 5), composer,
                        ),
                        composer, 24960, 11,
                    )
                    // Its content captures settings, state1, function and state2; this is the only
                    // card that receives the Function1 held in captured1.
                    MailSectionCard(
                        null, null, false, null,
                        rememberComposableLambda(
                            645848098, true,
                            CallStageKtExternalSyntheticLambda18(settings, state1, function, state2, 18),
                            composer,
                        ),
                        composer, 24576, 15,
                    )
                    // Its content depends only on state, with the trailing 2 choosing which
                    // content TuBodyMailViewKtExternalSyntheticLambda5 produces.
                    MailSectionCard(
                        null, null, false, null,
                        rememberComposableLambda(
                            -1625619647, true,
                            TuBodyMailViewKtExternalSyntheticLambda5(state, 2), composer,
                        ),
                        composer, 24576, 15,
                    )
                    // Its content captures state, settings, state3 and state4, and the trailing 19
                    // selects it inside CallStageKtExternalSyntheticLambda18.
                    MailSectionCard(
                        null, null, false, null,
                        rememberComposableLambda(
                            397879904, true,
                            CallStageKtExternalSyntheticLambda18(state, settings, state3, state4, 19),
                            composer,
                        ),
                        composer, 24576, 15,
                    )
                    // Like the third card, its content depends only on state; it differs only by
                    // the trailing 3.
                    MailSectionCard(
                        null, null, false, null,
                        rememberComposableLambda(
                            -1873587841, true,
                            TuBodyMailViewKtExternalSyntheticLambda5(state, 3), composer,
                        ),
                        composer, 24576, 15,
                    )
                } else {
                    // Skipping keeps the banner and cards composed on an earlier pass, so this
                    // path must emit nothing itself.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as GapComposer
                // Function0 from captured3 is passed after the six Function1 values, and the
                // changed flags again come from a fixed constant.
                MediaDetailsBottomSheet(
                    captured0 as MediaBottomSheetState.Details,
                    captured1 as Function1<Any?, Unit>,
                    captured2 as Function1<Any?, Unit>,
                    captured4 as Function1<Any?, Unit>,
                    captured5 as Function1<Any?, Unit>,
                    captured6 as Function1<Any?, Unit>,
                    captured7 as Function1<Any?, Unit>,
                    captured3 as Function0<Unit>,
                    captured8 as Modifier,
                    composer,
                    updateChangedFlags(9),
                )
            }
        }
        // Every branch only emits UI, so invoke always returns Unit to satisfy the (Any?, Any?) ->
        // Any? contract.
        return Unit
    }
}
