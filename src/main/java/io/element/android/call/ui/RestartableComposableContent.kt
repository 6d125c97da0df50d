/*
 * Stores the arguments of one of four composables in shared untyped fields and replays that call
 * when invoked with a GapComposer. Each constructor fixes variant: 0 is RoundCallButton, 1
 * LeaveRoomConfirmationDialog, 2 AdminDialog and 3 AdminSwitchRow. It assigns its parameters to
 * fields whose meaning depends on that variant, and invoke casts the same fields back to the types
 * the chosen composable takes. Changed flags are passed on with their lowest bit set, and defaults
 * unchanged.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as RecomposeScopeImplKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.features.leaveroom.impl.LeaveRoomViewKt
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDesignKt

/**
 * Restarts one of several composables with the arguments it was first called with; [variant] selects which one.
 */
@Suppress("UNCHECKED_CAST")
internal class RestartableComposableContent : Function2<Any?, Any?, Any?> {
    /**
     * Selects both which composable invoke calls and how every untyped field is read, so it must
     * match the constructor that filled the fields.
     */
    val variant: Int
    /**
     * leading holds the ImageVector for variants 0 and 3, the dismiss callback for 1 and the text
     * string for 2. handler holds the click or confirm callback for 0 to 2 and the AdminAccent for
     * 3.
     */
    val leading: Any?
    val handler: Any?
    val title: String?
    val firstFlag: Boolean
    /**
     * extra holds the first colour (0), the first extra string (1), the dismiss callback (2) or
     * the checked-change callback (3). modifierOrText is the Modifier except in variant 2, where
     * it holds the confirm text. trailing holds the second colour, second string, content lambda
     * or text.
     */
    val extra: Any?
    val modifierOrText: Any?
    val trailing: Any?
    val secondFlag: Boolean
    /**
     * These are the raw changed flags from the original call; invoke sets bit 0 before passing
     * them on.
     */
    val changed: Int
    /**
     * Passed through untouched, so the composable sees the same defaults mask as on the original
     * call.
     */
    val defaults: Int

    /**
     * In this switch-row constructor, checked goes into firstFlag and enabled into secondFlag.
     */
    constructor(
        imageVector: ImageVector?,
        accent: AdminAccent?,
        title: String?,
        checked: Boolean,
        onCheckedChange: Function1<Boolean, Unit>?,
        modifier: Modifier?,
        text: String?,
        enabled: Boolean,
        changed: Int,
        defaults: Int,
    ) {
        variant = 3
        leading = imageVector
        handler = accent
        this.title = title
        firstFlag = checked
        extra = onCheckedChange
        modifierOrText = modifier
        trailing = text
        secondFlag = enabled
        this.changed = changed
        this.defaults = defaults
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        // Fields are copied into locals once, and each branch then casts only the ones its
        // composable needs.
        val changedFlags = changed
        val trailingValue = trailing
        val middleValue = modifierOrText
        val extraValue = extra
        val handlerValue = handler
        val leadingValue = leading
        when (variant) {
            0 -> {
                val function = handlerValue as Function0<Unit>?
                val vector = leadingValue as ImageVector?
                val modifier = middleValue as Modifier?
                val color = extraValue as Color?
                val color1 = trailingValue as Color?
                val composer = o as GapComposer
                // The lowest bit is set before updateChangedFlags, so a stored 6 becomes 7. Every
                // branch repeats this step.
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                ElementCallScreenKt.RoundCallButton_LpiOsPc(
                    function, vector, title, firstFlag, modifier, secondFlag, color,
                    color1, composer, updateChangedFlags, defaults,
                )
                return unit
            }
            1 -> {
                val function = handlerValue as Function0<Unit>?
                val function1 = leadingValue as Function0<Unit>?
                val modifier = middleValue as Modifier?
                val s = extraValue as String?
                val s1 = trailingValue as String?
                val composer = o as GapComposer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                // handler is passed before leading here, so the confirm callback precedes the
                // dismiss callback in this call.
                LeaveRoomViewKt.LeaveRoomConfirmationDialog(
                    firstFlag, title, function, function1, modifier, s, s1, secondFlag,
                    composer, updateChangedFlags, defaults,
                )
                return unit
            }
            2 -> {
                val s = leadingValue as String?
                val function = handlerValue as Function0<Unit>?
                val s1 = middleValue as String?
                val function1 = extraValue as Function0<Unit>?
                val impl = trailingValue as ComposableLambdaImpl?
                val composer = o as GapComposer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                // The content lambda is cast back from trailing; a value of any other type would
                // throw ClassCastException.
                AdminDesignKt.AdminDialog(
                    title, s, function, s1, function1, firstFlag, secondFlag, impl, composer,
                    updateChangedFlags, defaults,
                )
                return unit
            }
            else -> {
                // Any variant other than 0 to 2 lands here, and only the switch-row constructor
                // sets 3.
                val vector = leadingValue as ImageVector?
                val accent = handlerValue as AdminAccent?
                val function = extraValue as Function1<Boolean, Unit>?
                val modifier = middleValue as Modifier?
                val s = trailingValue as String?
                val composer = o as GapComposer
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                AdminDesignKt.AdminSwitchRow(
                    vector, accent, title, firstFlag, function, modifier, s, secondFlag, composer,
                    updateChangedFlags, defaults,
                )
                return unit
            }
        }
    }

    /**
     * This dialog constructor stores text in leading and confirmText in modifierOrText, which is
     * why variant 2 reads those fields as strings.
     */
    constructor(
        title: String?,
        text: String?,
        onConfirm: Function0<Unit>?,
        confirmText: String?,
        onDismiss: Function0<Unit>?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        content: ComposableLambdaImpl?,
        changed: Int,
        defaults: Int,
    ) {
        variant = 2
        this.title = title
        leading = text
        handler = onConfirm
        modifierOrText = confirmText
        extra = onDismiss
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        trailing = content
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * This round-button constructor stores contentDescription as title and puts the two colours
     * into extra and trailing, in that order.
     */
    constructor(
        onClick: Function0<Unit>?,
        imageVector: ImageVector?,
        contentDescription: String?,
        firstFlag: Boolean,
        modifier: Modifier?,
        secondFlag: Boolean,
        color: Color?,
        color1: Color?,
        changed: Int,
        defaults: Int,
    ) {
        variant = 0
        handler = onClick
        leading = imageVector
        title = contentDescription
        this.firstFlag = firstFlag
        modifierOrText = modifier
        this.secondFlag = secondFlag
        extra = color
        trailing = color1
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * This confirmation-dialog constructor puts onConfirm in handler and onDismiss in leading, and
     * puts s1 and s2 in extra and trailing.
     */
    constructor(
        firstFlag: Boolean,
        title: String?,
        onConfirm: Function0<Unit>?,
        onDismiss: Function0<Unit>?,
        modifier: Modifier?,
        s1: String?,
        s2: String?,
        secondFlag: Boolean,
        changed: Int,
        defaults: Int,
    ) {
        variant = 1
        this.firstFlag = firstFlag
        this.title = title
        handler = onConfirm
        leading = onDismiss
        modifierOrText = modifier
        extra = s1
        trailing = s2
        this.secondFlag = secondFlag
        this.changed = changed
        this.defaults = defaults
    }
}
