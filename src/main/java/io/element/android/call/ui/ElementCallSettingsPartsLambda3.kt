/*
 * Holds a title and a content lambda so Compose can re-run a settings page or a settings section
 * with a new composer. The caller supplies classId, and invoke uses it to pick the target: 0 means
 * page, and any other value means section.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Recomposition callback for a titled settings container; [classId] selects page or section. */
internal class ElementCallSettingsPartsLambda3(
    title: String,
    content: ComposableLambdaImpl,
    changed: Int,
    classId: Int,
) : Function2<Any?, Any?, Any?> {
    val classId: Int = classId
    val title: String = title
    val content: ComposableLambdaImpl = content
    val changed: Int = changed

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val changed = this.changed
        val content = this.content
        val title = this.title
        // Both casts throw if Compose passes arguments of other types. The Int is only checked,
        // never read.
        val composer = p1 as GapComposer
        p2 as Int
        when (classId) {
            0 -> {
                // Setting bit 0 turns a stored 4 into 5 before updateChangedFlags is applied.
                CallTileKt.ElementCallSettingsPage(title, content, composer, Updater.updateChangedFlags(changed or 1))
                return Unit
            }
            else -> {
                CallTileKt.ElementCallSettingsSection(title, content, composer, Updater.updateChangedFlags(changed or 1))
                return Unit
            }
        }
    }
}
