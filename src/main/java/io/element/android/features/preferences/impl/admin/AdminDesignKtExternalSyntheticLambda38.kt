/*
 * Replays either AdminDesignKt.AdminLineChart_PfoAEA0 or
 * TimelineItemFileViewKt.PlainComposeTextView with stored arguments when invoked with a
 * GapComposer. `$r8$classId` chooses the call: 0 for the chart, anything else for the text view.
 * The fields are typed loosely (Serializable, Any, Function) so both call shapes fit, and each
 * branch casts them back. In the chart branch `f$0`, `f$1` and `f$6` are the point list, the
 * accent and the nullable maximum. In the text branch they are the text, the style and the
 * modifier. Both branches pass mask 1 and ignore the constructor's changed value and the second
 * invoke argument.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt
import java.io.Serializable
import java.util.ArrayList

class AdminDesignKtExternalSyntheticLambda38
private constructor(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$2`: String,
    @JvmField val `f$0`: Serializable,
    @JvmField val `f$1`: Any,
    @JvmField val `f$5`: Float,
    @JvmField val `f$3`: Function<*>,
    @JvmField val `f$6`: Any?
) :
        Function2<Any?, Any?, Any?> {
    // `changed` is not stored and no Modifier is captured, so the chart receives the bare Modifier
    // companion.
    constructor(
        arrayList: ArrayList<*>,
        adminAccent: AdminAccent,
        str: String,
        function3: Function3<*, *, *, *>,
        f: Float,
        maxValue: Float?,
        changed: Int
    ) : this(0, str, arrayList, adminAccent, f, function3, maxValue)

    // Field order differs from parameter order: str goes to `f$2`, text to `f$0` and style to
    // `f$1`.
    constructor(
        str: String,
        text: String,
        textStyle: TextStyle,
        f: Float,
        function1: Function1<*, *>,
        modifier: Modifier,
        changed: Int
    ) : this(1, str, text, textStyle, f, function1, modifier)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val i = `$r8$classId`
        when (i) {
            0 -> {
                val list = `f$0` as ArrayList<*>
                val accent = `f$1` as AdminAccent
                @Suppress("UNCHECKED_CAST")
                val function = `f$3` as androidx.compose.runtime.internal.ComposableLambda
                val maxValue = `f$6` as Float?
                val composer = composerArg as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                AdminDesignKt.AdminLineChart_PfoAEA0(
                    list,
                    accent,
                    `f$2`,
                    function,
                    Modifier,
                    `f$5`,
                    maxValue,
                    composer,
                    updateChangedFlags
                )
                return Unit
            }

            else -> {
                val text = `f$0` as String
                val style = `f$1` as TextStyle
                @Suppress("UNCHECKED_CAST")
                val function = `f$3` as Function1<Int, Unit>
                // In this branch `f$6` is a Modifier, unlike the nullable Float in branch 0.
                val modifier = `f$6` as Modifier
                val composer = composerArg as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // `f$2` (the constructor's str) comes first, ahead of the text read from `f$0`.
                TimelineItemFileViewKt.PlainComposeTextView(
                    `f$2`,
                    text,
                    style,
                    `f$5`,
                    function,
                    modifier,
                    composer,
                    updateChangedFlags
                )
                return Unit
            }
        }
    }
}
