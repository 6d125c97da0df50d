/*
 * Repeats a call to MailSettingsRow_EVJuX4I (id 0) or FloatingActionButton_X_z6DiA (every other
 * id) with stored arguments. Each constructor fixes its id and spreads its arguments across shared
 * slots, some typed and some Any?, and invoke casts them back with the same mapping. Both branches
 * set the lowest bit of the stored changed flags and pass the stored defaults mask as the last
 * argument.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.FloatingActionButtonElevation
import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambda as ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailSettingsRow_EVJuX4I
import io.element.android.libraries.designsystem.theme.components.IconKt

/**
 * Restart lambda for the mail settings row (class id 0) and the floating action button (class id 1).
 */
class `TuBodyMailDesignKt$$ExternalSyntheticLambda11` : Function2<Any?, Any?, Any?> {
    /**
     * The constructor used sets this to 0 or 1. invoke treats every value other than 0 as the
     * button.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * `f$0`, `f$1` and `f$3` are Any? because the two constructors store different types there:
     * icon, title and subtitle for the row; shape, elevation and interactionSource for the button.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Modifier?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Function0<*>?
    @JvmField val `f$5`: Long
    /**
     * `f$5` and `f$6` hold two colours as Long; for the button they are the container and content
     * colours. `f$7` holds the row's trailing content or the button's content.
     */
    @JvmField val `f$6`: Long
    @JvmField val `f$7`: Function2<*, *, *>?
    @JvmField val `f$8`: Int
    @JvmField val `f$9`: Int

    /**
     * The row constructor stores its arguments in parameter order.
     */
    constructor(
        icon: ImageVector?,
        title: String?,
        modifier: Modifier?,
        subtitle: String?,
        onClick: Function0<*>?,
        firstColor: Long,
        secondColor: Long,
        trailingContent: Function2<*, *, *>?,
        changed: Int,
        defaults: Int,
    ) {
        `$r8$classId` = 0
        `f$0` = icon
        `f$1` = title
        `f$2` = modifier
        `f$3` = subtitle
        `f$4` = onClick
        `f$5` = firstColor
        `f$6` = secondColor
        `f$7` = trailingContent
        `f$8` = changed
        `f$9` = defaults
    }

    /**
     * The button constructor reuses the row's slots for shared arguments: onClick goes to `f$4`
     * and modifier to `f$2`, so both branches read them from the same place.
     */
    constructor(
        onClick: Function0<*>?,
        modifier: Modifier?,
        shape: Shape?,
        containerColor: Long,
        contentColor: Long,
        elevation: FloatingActionButtonElevation?,
        interactionSource: MutableInteractionSource?,
        content: ComposableLambdaImpl?,
        changed: Int,
        defaults: Int,
    ) {
        `$r8$classId` = 1
        `f$4` = onClick
        `f$2` = modifier
        `f$0` = shape
        `f$5` = containerColor
        `f$6` = contentColor
        `f$1` = elevation
        `f$3` = interactionSource
        `f$7` = content
        `f$8` = changed
        `f$9` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val changedFlags = `f$8`
        val value3 = `f$3`
        val value1 = `f$1`
        val value0 = `f$0`
        return when (classId) {
            0 -> {
                // icon and title are cast to non-null types, so a row stored with a null icon or
                // title throws here. subtitle may be null.
                val icon = value0 as ImageVector
                val title = value1 as String
                val subtitle = value3 as String?
                val composer = composerArg as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
                // `f$4` is cast, unchecked, to a nullable no-argument function returning Unit
                // before it is passed on.
                MailSettingsRow_EVJuX4I(icon, title, `f$2`, subtitle, `f$4` as (() -> Unit)?, `f$5`, `f$6`, `f$7`, composer,
                    updateChangedFlags, `f$9`)
                unit
            }
            else -> {
                val shape = value0 as Shape?
                val elevation = value1 as FloatingActionButtonElevation?
                val interactionSource = value3 as MutableInteractionSource?
                val content = `f$7` as ComposableLambdaImpl?
                val composer = composerArg as GapComposer
                // For example, a stored changed of 2 becomes updateChangedFlags(3), and `f$9` is
                // passed through unchanged as the defaults mask.
                val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
                IconKt.FloatingActionButton_X_z6DiA(`f$4`, `f$2`, shape, `f$5`, `f$6`, elevation, interactionSource,
                    content, composer, updateChangedFlags, `f$9`)
                unit
            }
        }
    }
}
