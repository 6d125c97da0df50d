/*
 * Runs the PIN unlock screen as its own activity over the app. onCreate first fills the lateinit
 * fields from the app graph, then builds the presenter once and shows the view inside the app
 * theme. Last, it watches the lock screen service's state and closes the activity once that state
 * reports Unlocked. The view itself never closes the activity; only that state does.
 */
package io.element.android.features.lockscreen.impl.unlock.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Surface
import androidx.lifecycle.lifecycleScope
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.lockscreen.impl.unlock.PinUnlockView
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.compound.tokens.generated.compoundColorsLight
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.theme.ElementThemeApp
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.x.di.AppGraph.Impl
import kotlinx.coroutines.launch
import okio.SegmentedByteStringMerged as _SegmentedByteString

/**
 * Covers the app while it is locked with the PIN code screen; the app graph injects its fields. It
 * closes itself as soon as the lock screen service reports the app unlocked.
 */
class PinUnlockActivity : ComponentActivity() {
    /**
     * These fields are set by the app graph's injection in onCreate. Reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenterFactory: PinUnlockPresenter.Factory
    lateinit var lockScreenService: DefaultLockScreenService
    lateinit var appPreferencesStore: DefaultAppPreferencesStore
    lateinit var featureFlagService: DefaultFeatureFlagService
    lateinit var enterpriseService: DefaultEnterpriseService
    lateinit var buildMeta: BuildMeta

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (_SegmentedByteString.bindings(this, Impl::class.java) as Impl).inject(this)
        // Must come after the injection on the line above, because presenterFactory is lateinit.
        // It is created outside composition, so there is one presenter per activity instance.
        val presenter = presenterFactory.create()
        setContent {
            // The same palette goes into both colour slots, chosen by the system's dark mode.
            val colors = if (isSystemInDarkTheme()) compoundColorsDark else compoundColorsLight
            ElementThemeApp(appPreferencesStore, featureFlagService, colors, colors, buildMeta) {
                Surface {
                    PinUnlockView(state = presenter.present())
                }
            }
        }
        // Bound to the activity's lifecycle, so collection stops when the activity is destroyed. A
        // correct PIN closes the activity here, through the service's state, not through the view.
        lifecycleScope.launch {
            lockScreenService.lockState.collect { state ->
                if (state == LockScreenLockState.Unlocked) finish()
            }
        }
    }
}
