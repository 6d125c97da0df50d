package io.element.android.x

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.integration.NodeHost
import com.bumble.appyx.core.integrationpoint.ActivityIntegrationPoint
import com.bumble.appyx.core.integrationpoint.IntegrationPointProvider
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.compound.tokens.generated.compoundColorsLight
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.libraries.designsystem.theme.ElementThemeApp
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The app's single activity: applies the language and the lock screen rules, then shows the
 * migration screen or the node tree under the launch splash.
 */
class MainActivity : ComponentActivity(), IntegrationPointProvider {
    // Appyx's NodeComponentActivity does the same, but its permission callback clashes with the
    // ComponentActivity of the activity library used here: the integration point is kept here.
    override lateinit var appyxIntegrationPoint: ActivityIntegrationPoint
        private set

    lateinit var mainNode: MainNode

    /** An intent that came in while the app was locked; it is handled once the app is unlocked. */
    var pendingLockedIntent: Intent? = null

    var showLaunchLogoOverlay by mutableStateOf(true)

    private lateinit var appGraph: AppGraph.Impl

    /** The intent that started the activity (a link opening the app), until the node tree exists. */
    private var launchIntent: Intent? = null

    /** The stored app language is the locale of the activity's resources from its start. */
    override fun attachBaseContext(newBase: Context) {
        val preferencesStore = (newBase.applicationContext as ElementXApplication).appGraph.preferencesStore()
        super.attachBaseContext(AppLanguageCollector.localized(newBase, runBlocking { preferencesStore.appLanguageFlow().first() }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        appyxIntegrationPoint = ActivityIntegrationPoint(this, savedInstanceState)
        appGraph = (application as ElementXApplication).appGraph
        launchIntent = intent.takeIf { savedInstanceState == null }
        val appLanguageSetup = AppLanguageSetup(appGraph.preferencesStore())
        val lockManagementSetup = LockManagementSetup(this, DefaultLockScreenEntryPoint(), appGraph.lockScreenService())
        lifecycleScope.launch { appLanguageSetup.migrateThemes() }
        lifecycleScope.launch { appLanguageSetup.run() }
        lifecycleScope.launch { lockManagementSetup.run() }
        lifecycleScope.launch { lockManagementSetup.observeRecentsScreenshot() }
        val migrationEntryPoint = appGraph.migrationEntryPoint()
        setContent {
            val colors = if (isSystemInDarkTheme()) compoundColorsDark else compoundColorsLight
            ElementThemeApp(
                appPreferencesStore = appGraph.preferencesStore(),
                featureFlagService = appGraph.featureFlagService(),
                dynamicColors = colors,
                elementColors = colors,
                buildMeta = appGraph.buildMeta(),
            ) {
                // The migration entry point runs the pending migrations and renders their screen.
                val migrationState = migrationEntryPoint.present()
                val migrationVisible = remember { mutableStateOf(true) }
                MainActivityContent(
                    impl = appGraph,
                    activity = this,
                    // The content is built under the launch splash and shown once it has ended.
                    isReady = !showLaunchLogoOverlay,
                    migrationVisible = migrationVisible,
                    migrationState = migrationState,
                )()
            }
        }
    }

    @Composable
    fun MainNodeHost() {
        NodeHost(integrationPoint = appyxIntegrationPoint) { buildContext ->
            MainNode(buildContext, plugins = emptyList(), nodeFactories = appGraph).also {
                mainNode = it
                launchIntent?.let(::routeIntent)
                launchIntent = null
            }
        }
    }

    @Deprecated("Forwarded to the node tree's integration point")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        appyxIntegrationPoint.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Forwarded to the node tree's integration point")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        appyxIntegrationPoint.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        appyxIntegrationPoint.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        routeIntent(intent)
    }

    private fun routeIntent(intent: Intent) {
        // While locked (or before the node tree exists) the intent waits for the unlock.
        val locked = appGraph.lockScreenService().lockState.value == LockScreenLockState.Locked
        if (!locked && ::mainNode.isInitialized) {
            // A friend request's notification opens the request (as after an unlock).
            TuBodyFriendsNotificationHelper.markOpenedFromIntent(intent)
            mainNode.handleIntent(intent)
        } else {
            pendingLockedIntent = intent
        }
    }
}
