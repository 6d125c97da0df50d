/*
 * Wraps two composable calls as functions of a composer and an Int, the form a composable uses to
 * run itself again. The constructor chosen fixes classId: the first leads to
 * CreateLinkWithoutTextDialog with both callbacks and the stored flags. The second leads to
 * MessageTextSizeSlider, with changed passed as its first argument.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater

import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeViewKt

class TextComposerLinkDialogAction : Function2<Any?, Any?, Unit> {
    private val changed: Int
    
    private val classId: Int
    
    private val onDismiss: () -> Unit
    
    private val onValueChange: (String) -> Unit
    
    constructor(changed: Int, onDismiss: () -> Unit, onValueChange: (String) -> Unit) {
        this.changed = changed
        this.classId = 0
        this.onDismiss = onDismiss
        this.onValueChange = onValueChange
    }
    
    /**
     * The extra Int argument and the swapped order of the callbacks select this constructor over
     * the first one, and it sets classId to 1.
     */
    constructor(changed: Int, onValueChange: (String) -> Unit, onDismiss: () -> Unit, yo: Int) {
        this.changed = changed
        this.classId = 1
        this.onValueChange = onValueChange
        this.onDismiss = onDismiss
    }
    
    override operator fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as GapComposer
        // p2 must be an Int or the call throws, but the flags passed on are built from the stored
        // changed value, not from p2.
        p2 as Int
        when (classId) {
            0 -> {
                // Bit 1 is set on the stored flags before updateChangedFlags, as a composable
                // restarting itself does; for example, changed = 6 is passed on as 7.
                TextComposerKt.CreateLinkWithoutTextDialog(onDismiss, onValueChange, composer, Updater.updateChangedFlags(changed or 1))
                return
            }
            else -> {
                // This branch passes a constant 1 to updateChangedFlags instead of building it
                // from changed, because here changed is sent as the slider's own first argument.
                MessageTextSizeViewKt.MessageTextSizeSlider(changed.toFloat(), onValueChange, onDismiss, composer, Updater.updateChangedFlags(1))
            }
        }
    }
}
