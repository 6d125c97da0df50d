/*
 * Packages the arguments of one of two composable calls so Compose can re-run it with a fresh
 * composer: a settings row title in CallTileKt or an informative announcement in BadgeKt. The
 * constructor that was used fixes classId. invoke reads classId to choose the target and passes on
 * the stored title, subtitle, modifier and enabled values.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.BadgeKt

/** Recomposition callback shared by two composables; [classId] selects which one is invoked. */
class ElementCallSettingsPartsLambda10 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val title: String
    val subtitle: String
    val modifier: Modifier
    val enabled: Boolean
    val changed: Int

    /**
     * The two constructors differ only in the order of modifier and enabled. This one sets classId
     * 0, which sends invoke to ElementCallSettingsRowTitle.
     */
    constructor(title: String, subtitle: String, modifier: Modifier, enabled: Boolean, changed: Int) {
        this.classId = 0
        this.title = title
        this.subtitle = subtitle
        this.modifier = modifier
        this.enabled = enabled
        this.changed = changed
    }

    constructor(title: String, subtitle: String, enabled: Boolean, modifier: Modifier, changed: Int) {
        // The second constructor sets classId 1, so invoke calls InformativeAnnouncement.
        this.classId = 1
        this.title = title
        this.subtitle = subtitle
        this.enabled = enabled
        this.modifier = modifier
        this.changed = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val changed = this.changed
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                // The cast throws if the second argument is not an Int, and its value is otherwise
                // ignored.
                p2 as Int
                // Bit 0 of the captured mask is set before updateChangedFlags, so a stored 6 goes
                // in as 7.
                CallTileKt.ElementCallSettingsRowTitle(Updater.updateChangedFlags(changed or 1), composer, modifier, title, subtitle, enabled)
                return Unit
            }
            else -> {
                val composer = p1 as GapComposer
                p2 as Int
                BadgeKt.InformativeAnnouncement(Updater.updateChangedFlags(changed or 1), composer, modifier, title, subtitle, enabled)
                return Unit
            }
        }
    }
}
