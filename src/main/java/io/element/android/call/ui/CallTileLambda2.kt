/*
 * Either restarts one of several composables or emits one item of a lazy list, lazy grid or pager,
 * by replaying a captured target and integer when invoked with a composer and flags. Constructors
 * fix kind. invoke switches on it, casts target back to the type that kind stored, and uses index
 * either as changed flags for a restarted call or as the item position for the lazy layout kinds.
 * Only kinds 1 to 3 read the flags argument, deciding from it whether to emit or skip; the other
 * kinds rely on the captured index alone. Kinds without a dedicated constructor are built through
 * the constructor that takes kind directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package io.element.android.call.ui

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.foundation.pager.PagerIntervalContent
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater

import coil3.util.FileSystemsKtMerged as FileSystemsKt

import com.bumble.appyx.core.composable.ChildRendererImpl
import com.google.common.base.AsciiMerged as Ascii

import io.element.android.features.announcement.impl.AnnouncementState
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleState
import io.element.android.features.invitepeople.impl.InvitePeopleViewKt
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPageKt
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsState
import io.element.android.features.preferences.impl.mail.TuBodyMailMessageViewsKt
import io.element.android.features.securebackup.impl.setup.views.RecoveryKeyViewState
import io.element.android.libraries.htmlrenderer.api.CodeBlockNode
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsState
import io.element.android.libraries.troubleshoot.impl.TroubleshootTestSuiteKt
import io.element.android.services.analytics.noop.NoopScreenTracker

import io.element.android.x.merged.RandomKtMerged as RandomKt
import androidx.compose.runtime.internal.ComposableLambda

class CallTileLambda2 : Function2<Any?, Any?, Any?> {
    // Selects which composable or lazy layout item this lambda renders.
    @JvmField val kind: Int
    /**
     * Object the selected branch casts and uses. Its type depends on kind, and the non-null casts
     * in kinds 1 to 4 and in the fallback branch throw when it is null or of another type.
     */
    @JvmField val target: Any?

    // Item index for the lazy layout kinds, the changed flags otherwise.
    @JvmField val index: Int

    /**
     * Sets kind 11, which renders through RandomKt.CodeBlockView.
     */
    constructor(node: CodeBlockNode?, index: Int) {
        this.kind = 11
        this.target = node
        this.index = index
    }

    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        return when (kind) {
            0 -> {
                val state = target as CallTileMediaState?
                val composer = composerArg as GapComposer?
                CallTileKt.MediaIndicator(state, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            1 -> {
                val impl = target as LazyListItemProviderImpl
                val composer = composerArg as GapComposer
                // flagsArg is an Int here, and its low two bits drive the check below. Flags 2
                // pass 0 and false, while flags 3 pass 1 and true. When the check fails,
                // skipToGroupEnd keeps the composer's group structure consistent without emitting
                // the item.
                val intValue = flagsArg as Int
                // Emits the item only when the composer is not skipping this group.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Finds the interval that contains the global index and converts it to a
                    // position inside that interval. With intervals starting at 0 and 5, index 7
                    // maps to local item 2 of the second interval.
                    val interval = impl.intervalContent.intervals.get(index)
                    val localIndex = index - interval.startIndex
                    ((interval.value as LazyListInterval).item as ComposableLambda)
                        .invoke(impl.itemScope, localIndex, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val impl = target as LazyGridItemProviderImpl
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val interval = impl.intervalContent.intervals.get(index)
                    val localIndex = index - interval.startIndex
                    val item = (interval.value as LazyGridInterval).item as ComposableLambda
                    // Same lookup as the list kind, but the item is invoked with the shared
                    // LazyGridItemScopeImpl and flags 6, instead of the provider's itemScope and
                    // 0.
                    item.invoke(LazyGridItemScopeImpl, localIndex, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val provider = target as PagerLazyLayoutItemProvider
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val interval = provider.intervalContent.intervals.get(index)
                    val localIndex = index - interval.startIndex
                    val item = (interval.value as PagerIntervalContent).item as ComposableLambda
                    // Pager items receive the shared PagerScopeImpl rather than a scope held by
                    // the provider, with flags 0.
                    item.invoke(PagerScopeImpl, localIndex, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val impl = target as ChildRendererImpl
                val composer = composerArg as GapComposer?
                Updater.call(composer!!) { impl() }
                Unit
            }
            5 -> {
                val state = target as AnnouncementState?
                val composer = composerArg as GapComposer?
                Ascii.FullscreenAnnouncementView(state, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            6 -> {
                val error = target as Throwable?
                val composer = composerArg as GapComposer?
                InvitePeopleViewKt.InvitePeopleViewError(error, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            7 -> {
                val state = target as DefaultInvitePeopleState?
                val composer = composerArg as GapComposer?
                InvitePeopleViewKt.InvitePeopleContentView(state, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            8 -> {
                val state = target as AppDeveloperSettingsState?
                val composer = composerArg as GapComposer?
                AppDeveloperSettingsPageKt.ElementCallCategory(state, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            9 -> {
                // In this kind target is an Int, passed as MailPolicyContent's first argument,
                // while index still supplies the flags.
                val policy = target as Int?
                val composer = composerArg as GapComposer?
                TuBodyMailMessageViewsKt.MailPolicyContent(policy, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            10 -> {
                val state = target as RecoveryKeyViewState?
                val composer = composerArg as GapComposer?
                FileSystemsKt.RecoveryKeyFooter(state, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            11 -> {
                val node = target as CodeBlockNode?
                val composer = composerArg as GapComposer?
                RandomKt.CodeBlockView(node, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            12 -> {
                val state = target as TroubleshootNotificationsState?
                val composer = composerArg as GapComposer?
                TroubleshootTestSuiteKt.RunTestButton(state, composer, Updater.updateChangedFlags(index or 1))
                Unit
            }
            else -> {
                // Reached by kind 13 from the tracker constructor and by any kind outside 0 to 12
                // given to the generic constructor. Here index is passed to TrackScreen as an
                // argument rather than used as flags.
                val tracker = target as NoopScreenTracker
                val composer = composerArg as GapComposer?
                Updater.call(composer!!) { tracker.TrackScreen(index) }
                Unit
            }
        }
    }

    constructor(state: DefaultInvitePeopleState?, index: Int) {
        this.kind = 7
        this.target = state
        this.index = index
    }

    constructor(state: AnnouncementState?, index: Int) {
        this.kind = 5
        this.target = state
        this.index = index
    }

    /**
     * Sets kind 13, which invoke handles in its fallback branch.
     */
    constructor(tracker: NoopScreenTracker?, index: Int, changed: Int) {
        this.kind = 13
        this.target = tracker
        this.index = index
    }

    /**
     * Stores kind as given with no range check. Values 0 to 12 select their own branch, and any
     * other value, negative ones included, falls to the tracker branch, whose cast then requires a
     * NoopScreenTracker.
     */
    constructor(target: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.index = index
    }

    /**
     * Sets kind 6, which hands the error to InvitePeopleViewError.
     */
    constructor(error: Throwable?, index: Int) {
        this.kind = 6
        this.target = error
        this.index = index
    }
}
