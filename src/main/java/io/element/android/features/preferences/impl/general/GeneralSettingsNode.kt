/*
 * An Appyx node that draws the general settings screen. It merges the states of the
 * moderation-and-safety and labs presenters with preference values that it reads as flows from the
 * app preferences store. Each change the user makes is written back through a store setter,
 * launched as a coroutine. The screen gets preference values only from those flows, never from
 * local state. The back, blocked-users and media-settings actions go to the PreferencesCallback
 * plugin.
 */
package io.element.android.features.preferences.impl.general

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.preferences.impl.PreferencesCallback
import io.element.android.features.preferences.impl.labs.LabsPresenter
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyPresenter
import io.element.android.libraries.preferences.api.store.QuickReactionOption
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.coroutines.launch

class GeneralSettingsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val moderationAndSafetyPresenter: ModerationAndSafetyPresenter,
    private val labsPresenter: LabsPresenter,
    private val appPreferencesStore: DefaultAppPreferencesStore,
) : Node(buildContext = buildContext, plugins = plugins) {

    /**
     * Exactly one PreferencesCallback must be among the plugins, because singleOrNull returns null
     * for both zero and several matches. Either case makes construction throw
     * IllegalStateException.
     */
    private val callback: PreferencesCallback = this.plugins.filterIsInstance<PreferencesCallback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")

    @Composable
    override fun View(modifier: Modifier) {
        // This scope is bound to the composition, so a setter coroutine still running is cancelled
        // when View leaves the composition.
        val scope = rememberCoroutineScope()
        val moderationAndSafetyState = moderationAndSafetyPresenter.present()
        val labsState = labsPresenter.present()
        // remember keeps the same Flow instance across recompositions, so collectAsState does not
        // restart collection each time. Until the first emission, the gesture is shown as enabled
        // (true).
        val tabSwipeNavigationEnabled by remember { appPreferencesStore.isTabSwipeNavigationEnabledFlow() }
            .collectAsState(initial = true)
        val quickReaction by remember { appPreferencesStore.getQuickReactionFlow() }
            .collectAsState(initial = QuickReactionOption.DEFAULT)
        val appLanguage by remember { appPreferencesStore.getTuBodyAppLanguageFlow() }
            .collectAsState(initial = TuBodyAppLanguage.DEFAULT)
        // The lite flag drives the view's reduceMotion switch; it reads false until the store
        // emits.
        val tuBodyLiteEnabled by remember { appPreferencesStore.isTuBodyLiteEnabledFlow() }
            .collectAsState(initial = false)
        val liquidMode by remember { appPreferencesStore.getTuBodyLiquidModeFlow() }
            .collectAsState(initial = TuBodyLiquidMode.DEFAULT)
        // None of these handlers change what is shown right away. A new value appears only when
        // the matching store flow emits it.
        GeneralSettingsView(
            state = moderationAndSafetyState,
            labsState = labsState,
            language = appLanguage,
            reduceMotion = tuBodyLiteEnabled,
            liquidMode = liquidMode,
            isGestureEnabled = tabSwipeNavigationEnabled,
            quickReactionOption = quickReaction,
            onBackClick = callback::onDone,
            onBlockedUsersClick = callback::navigateToBlockedUsers,
            onImagesClick = callback::navigateToMediaSettings,
            onLanguageChange = { language ->
                scope.launch { appPreferencesStore.setTuBodyAppLanguage(language) }
            },
            onReduceMotionChange = { enabled ->
                scope.launch { appPreferencesStore.setTuBodyLiteEnabled(enabled) }
            },
            onLiquidModeChange = { mode ->
                scope.launch { appPreferencesStore.setTuBodyLiquidMode(mode) }
            },
            onGestureEnabledChange = { enabled ->
                scope.launch { appPreferencesStore.setTabSwipeNavigationEnabled(enabled) }
            },
            onQuickReactionChange = { option ->
                scope.launch { appPreferencesStore.setQuickReaction(option) }
            },
            modifier = modifier,
        )
    }
}
