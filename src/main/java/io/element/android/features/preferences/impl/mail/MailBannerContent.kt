/*
 * Stores the arguments of one MailBanner call and calls MailBanner again with them whenever the
 * instance is invoked with a composer, so the banner can be recomposed from this lambda alone. The
 * class id picks a branch in invoke. Both branches pass the same title, description, onClick and
 * modifier, along with the two stored flag words.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier

class MailBannerContent : Function2<GapComposer, Int, Unit> {
    private val changedFlags: Int
    private val changedFlags2: Int
    private val classId: Int
    private val description: String
    private val modifier: Modifier
    private val onClick: () -> Unit
    private val title: String

    constructor(
        title: String,
        description: String,
        onClick: () -> Unit,
        modifier: Modifier,
        changedFlags: Int,
        changedFlags2: Int,
        classId: Int
    ) {
        // Only 0 selects the first branch of invoke; any other value goes to the else branch.
        this.classId = classId

        this.title = title
        this.description = description
        this.onClick = onClick
        this.modifier = modifier
        this.changedFlags = changedFlags
        this.changedFlags2 = changedFlags2
    }


    /**
     * The Int argument is ignored. The flags come from values stored at construction, so every
     * replay reuses the change state captured then.
     */
    override fun invoke(gapComposer: GapComposer, unused: Int) {
        when (this.classId) {
            0 -> {
                // The lowest bit is set before updateChangedFlags; for example, stored flags 6
                // become 7. The second flag word is passed on as stored.
                val updateChangedFlags = Updater.updateChangedFlags(
                    changedFlags or 1
                )
                TuBodyMailDesignKt.MailBanner(
                    this.title,
                    this.description,
                    this.onClick,
                    this.modifier,
                    gapComposer,
                    updateChangedFlags,
                    changedFlags2
                )
            }

            else -> {
                val updateChangedFlags2 = Updater.updateChangedFlags(
                    changedFlags or 1
                )
                TuBodyMailDesignKt.MailBanner(
                    this.title,
                    this.description,
                    this.onClick,
                    this.modifier,
                    gapComposer,
                    updateChangedFlags2,
                    changedFlags2
                )
            }
        }
    }
}
