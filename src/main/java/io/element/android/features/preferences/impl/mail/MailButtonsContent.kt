/*
 * Replays one of three composable calls from stored arguments when the instance is invoked with a
 * composer. Each constructor fixes a class id of 0, 1 or 2 and fills the same set of loosely typed
 * fields. invoke switches on that id and casts subject and label back to the types that
 * constructor accepted. Id 0 draws MailIconButton, id 1 draws MailGlassButton, and any other id
 * draws a DropdownMenu. Every branch sets the first flag word's low bit and passes the second word
 * unchanged.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambda as ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.window.PopupProperties
import io.element.android.libraries.designsystem.theme.components.IconKt

class MailButtonsContent : Function2<GapComposer, Int, Unit> {
    private val changedFlags: Int
    private val changedFlags2: Int
    private val classId: Int
    private val enabled: Boolean
    private val elevation: Long
    /**
     * label and subject are typed Any because their real type depends on the constructor. Ids 0
     * and 1 store a String and an ImageVector. Id 2 stores a ComposableLambda and PopupProperties.
     */
    private val label: Any
    private val modifier: Modifier
    private val onClick: () -> Unit
    private val size: Float
    private val subject: Any

    /**
     * Sets id 0, the icon button. The second constructor takes the same kinds of values in another
     * order (icon after modifier, enabled before size), and Kotlin chooses between the two by
     * argument order alone.
     */
    constructor(
        subject: ImageVector,
        label: String,
        onClick: () -> Unit,
        modifier: Modifier,
        elevation: Long,
        size: Float,
        enabled: Boolean,
        changedFlags: Int,
        changedFlags2: Int,
    ) {
        this.classId = 0

        this.subject = subject
        this.label = label
        this.onClick = onClick
        this.modifier = modifier
        this.elevation = elevation
        this.size = size
        this.enabled = enabled
        this.changedFlags = changedFlags
        this.changedFlags2 = changedFlags2
    }


    /**
     * Sets id 1, the glass button. The label comes first here, which is what separates this
     * overload from the icon-button one.
     */
    constructor(
        label: String,
        onClick: () -> Unit,
        modifier: Modifier,
        subject: ImageVector,
        elevation: Long,
        enabled: Boolean,
        size: Float,
        changedFlags: Int,
        changedFlags2: Int,
    ) {
        this.classId = 1

        this.subject = subject
        this.label = label
        this.onClick = onClick
        this.modifier = modifier
        this.elevation = elevation
        this.size = size
        this.enabled = enabled
        this.changedFlags = changedFlags
        this.changedFlags2 = changedFlags2
    }


    /**
     * Sets id 2, the dropdown menu. Here enabled comes first and label must hold the menu's
     * content lambda, since invoke casts it to ComposableLambda.
     */
    constructor(
        enabled: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
        elevation: Long,
        subject: PopupProperties,
        size: Float,
        label: ComposableLambdaImpl,
        changedFlags: Int,
        changedFlags2: Int,
    ) {
        this.classId = 2

        this.subject = subject
        this.label = label
        this.onClick = onClick
        this.modifier = modifier
        this.elevation = elevation
        this.size = size
        this.enabled = enabled
        this.changedFlags = changedFlags
        this.changedFlags2 = changedFlags2
    }


    override fun invoke(gapComposer: GapComposer, unused: Int) {
        when (this.classId) {
            0 -> {
                // These casts match what the first constructor accepted, so they hold for any
                // instance with id 0.
                val icon = this.subject as ImageVector
                val label = this.label as String
                val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
                // size and both flag words come before the composer in this call, while the
                // dropdown call below passes its flags after the composer.
                TuBodyMailDesignKt.MailIconButton_ZfqMctQ(
                    this.size,
                    updateChangedFlags,
                    this.changedFlags2,
                    this.elevation,
                    gapComposer,
                    this.modifier,
                    icon,
                    label,
                    this.onClick,
                    this.enabled
                )
            }

            1 -> {
                // Id 1 is only set by the second constructor, which stores a String label and an
                // ImageVector subject, matching these casts.
                val label2 = this.label as String
                val icon2 = this.subject as ImageVector
                val updateChangedFlags2 = Updater.updateChangedFlags(changedFlags or 1)
                TuBodyMailDesignKt.MailGlassButton_UAEDBB0(
                    this.size,
                    updateChangedFlags2,
                    this.changedFlags2,
                    this.elevation,
                    gapComposer,
                    this.modifier,
                    icon2,
                    label2,
                    this.onClick,
                    this.enabled
                )
            }

            else -> {
                // subject is read as a nullable PopupProperties, and label must be the
                // ComposableLambda stored by the third constructor.
                val properties = this.subject as PopupProperties?
                val composableLambdaImpl = this.label as ComposableLambdaImpl
                val updateChangedFlags3 = Updater.updateChangedFlags(changedFlags or 1)
                // enabled, onClick, modifier, elevation, the properties, size and the content
                // lambda are forwarded in the order they were stored. The updated first flag word
                // and the raw second word come last.
                IconKt.DropdownMenu_CPRd7ms(
                    this.enabled,
                    this.onClick,
                    this.modifier,
                    this.elevation,
                    properties,
                    this.size,
                    composableLambdaImpl,
                    gapComposer,
                    updateChangedFlags3,
                    this.changedFlags2
                )
            }
        }
    }
}
