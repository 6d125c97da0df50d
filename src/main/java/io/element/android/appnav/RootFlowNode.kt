package io.element.android.appnav

import dev.zacsweers.metro.Provider
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.appnav.intent.DefaultPermalinkSessionResolver
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.ResolvedIntent
import io.element.android.appnav.root.RootNavState
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.root.RootView
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.verification.IncomingVerificationRequestObserver
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.login.impl.accesscontrol.DefaultAccountProviderAccessControl
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.signedout.impl.DefaultSignedOutEntryPoint
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.accountselect.impl.DefaultAccountSelectEntryPoint
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails
import timber.log.Timber

/**
 * The root of the app's screens: follows the stored sessions ([RootNavStateFlowFactory]) and shows
 * the sign-in when there is none, the logged-in flow of the latest session once its client runs,
 * or the signed-out screen when the server ended that session. Links and shares that open the app
 * are resolved here and kept for the logged-in flow ([pendingIntent]); with more than one account stored, the user
 * first picks the account that opens a link. A verification request that
 * another device of the user sends while the app is shown opens its answering screen over the flow.
 */
class RootFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val sessionStore: DatabaseSessionStore,
    private val accountProviderAccessControl: DefaultAccountProviderAccessControl,
    internal val navStateFlowFactory: RootNavStateFlowFactory,
    private val matrixSessionCache: MatrixSessionCache,
    private val presenter: RootPresenter,
    private val bugReportEntryPoint: DefaultBugReportEntryPoint,
    private val signedOutEntryPoint: DefaultSignedOutEntryPoint,
    private val accountSelectEntryPoint: DefaultAccountSelectEntryPoint,
    private val intentResolver: IntentResolver,
    private val permalinkSessionResolver: DefaultPermalinkSessionResolver,
    private val oAuthActionFlow: DefaultOAuthActionFlow,
    private val featureFlagService: DefaultFeatureFlagService,
    private val announcementService: DefaultAnnouncementService,
    private val analyticsService: AnalyticsService,
    private val analyticsColdStartWatcher: NoopAnalyticsColdStartWatcher,
    internal val incomingVerificationRequestObserver: IncomingVerificationRequestObserver,
    /** Opens the sending of what another app shared into this one (the logged-in flow shows it). */
    internal val shareEntryPoint: DefaultShareEntryPoint,
    private val appCoroutineScope: CoroutineScope,
) : ParentNode<RootFlowNode.NavTarget>(
    // After the process was killed no session's client runs yet: the flow starts again at the splash screen.
    navModel = BackStack(initialElement = NavTarget.SplashScreen, savedStateMap = buildContext.savedStateMap.takeIf { matrixSessionCache.runningClients.value.isNotEmpty() }),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        /** Until the stored sessions are read. */
        @Parcelize
        data object SplashScreen : NavTarget

        @Parcelize
        data object NotLoggedInFlow : NavTarget

        /** [navId] changes when the session's cache is cleared, so that the flow is built again. */
        @Parcelize
        data class LoggedInFlow(val sessionId: SessionId, val navId: Int) : NavTarget

        @Parcelize
        data class SignedOutFlow(val sessionId: SessionId) : NavTarget

        /** The bug report, over the current flow (from the crash or rageshake prompt). */
        @Parcelize
        data object BugReport : NavTarget

        /** The choice of the account that opens a link, over the logged-in flow. */
        @Parcelize
        data object AccountSelect : NavTarget

        /** Answering a verification [request] that another device sent to [sessionId], over the current flow. */
        @Parcelize
        @TypeParceler<SessionVerificationRequestDetails, RequestDetailsParceler>
        data class IncomingVerification(val sessionId: SessionId, val request: SessionVerificationRequestDetails) : NavTarget
    }

    /** Writes a verification request's details field by field, as the SDK's class is no parcelable. */
    internal object RequestDetailsParceler : Parceler<SessionVerificationRequestDetails> {
        override fun create(parcel: Parcel) = SessionVerificationRequestDetails(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readLong().toULong(),
        )

        override fun SessionVerificationRequestDetails.write(parcel: Parcel, flags: Int) {
            listOf(senderId, flowId, deviceId, displayName).forEach(parcel::writeString)
            parcel.writeLong(firstSeenTimestamp.toLong())
        }
    }

    internal val backstack get() = navModel as BackStack<NavTarget>

    private val mutablePendingIntent = MutableStateFlow<ResolvedIntent?>(null)

    /** A link that waits for the choice of the account that opens it. */
    private var linkToOpen: ResolvedIntent.Permalink? = null

    /** The last link or share that opened the app, until the logged-in flow takes it. */
    val pendingIntent: StateFlow<ResolvedIntent?> = mutablePendingIntent

    /** The navigation target shown now (the top of the back stack). */
    val currentNavTarget: NavTarget
        get() = backstack.elements.value.last().key.navTarget

    override fun onBuilt() {
        super.onBuilt()
        lifecycleScope.launch(block = `RootFlowNode$onBuilt$1`(this, null, 0))
        lifecycleScope.launch(block = `RootFlowNode$onBuilt$1`(this, null, 1))
    }

    internal suspend fun switchTo(navState: RootNavState) {
        when (val loggedInState = navState.loggedInState) {
            RootNavState.LoggedInState.NotLoggedIn -> backstack.newRoot(NavTarget.NotLoggedInFlow)
            is RootNavState.LoggedInState.LoggedIn -> {
                if (!loggedInState.isTokenValid) {
                    backstack.newRoot(NavTarget.SignedOutFlow(loggedInState.sessionId))
                } else {
                    matrixSessionCache.getOrRestore(loggedInState.sessionId).fold(
                        onSuccess = { backstack.newRoot(NavTarget.LoggedInFlow(loggedInState.sessionId, navState.cacheIndex)) },
                        onFailure = { failure ->
                            Timber.w(failure, "Could not restore the session ${loggedInState.sessionId}")
                            backstack.newRoot(NavTarget.NotLoggedInFlow)
                        },
                    )
                }
            }
        }
    }

    /** The home's "add account": the sign-in flow over the current one, until the new session is stored. */
    fun addAccount() = backstack.push(NavTarget.NotLoggedInFlow)

    /** The home's account switcher: shows the logged-in flow of another stored session. */
    fun switchToSession(sessionId: SessionId) {
        lifecycleScope.launch {
            val session = sessionStore.getSession(sessionId) ?: return@launch
            switchTo(RootNavState(cacheIndex = 0, loggedInState = RootNavState.LoggedInState.LoggedIn(sessionId, session.isTokenValid != 0L)))
        }
    }

    /** Resolves an intent that opened the app; a link is kept only when a session can open it. */
    fun handleIntent(intent: Intent) {
        val resolvedIntent = intentResolver.resolve(intent) ?: return
        lifecycleScope.launch {
            when (resolvedIntent) {
                is ResolvedIntent.Permalink -> if (sessionStore.getAllSessions().size > 1) {
                    linkToOpen = resolvedIntent
                    backstack.elements.first { currentNavTarget is NavTarget.LoggedInFlow }
                    backstack.push(NavTarget.AccountSelect)
                } else {
                    val currentSessionId = (currentNavTarget as? NavTarget.LoggedInFlow)?.sessionId
                        ?: sessionStore.getAllSessions().firstOrNull()?.let { SessionId(it.userId) }
                    if (permalinkSessionResolver.resolveSession(currentSessionId) != null) {
                        mutablePendingIntent.value = resolvedIntent
                    } else {
                        Timber.w("No session can open the link")
                    }
                }
                is ResolvedIntent.IncomingShare -> mutablePendingIntent.value = resolvedIntent
            }
        }
    }

    /** Opens the link waiting for the choice in the account picked: the flow of another account first replaces the shown one. */
    private fun openLinkIn(sessionId: SessionId) {
        val link = linkToOpen ?: return
        linkToOpen = null
        lifecycleScope.launch {
            val shown = backstack.elements.value.map { it.key.navTarget }.filterIsInstance<NavTarget.LoggedInFlow>().last()
            if (shown.sessionId == sessionId) {
                backstack.pop()
            } else {
                val session = sessionStore.getSession(sessionId) ?: return@launch
                switchTo(RootNavState(cacheIndex = 0, loggedInState = RootNavState.LoggedInState.LoggedIn(sessionId, session.isTokenValid != 0L)))
                // The flow of the account left takes no link.
                children.first { entries -> entries.keys.none { it.navTarget == shown } }
            }
            mutablePendingIntent.value = link
        }
    }

    /** Hands the pending link or share to the caller (the logged-in flow), once. */
    fun consumePendingIntent(): ResolvedIntent? = mutablePendingIntent.getAndSet(null)

    private fun MutableStateFlow<ResolvedIntent?>.getAndSet(newValue: ResolvedIntent?): ResolvedIntent? {
        while (true) {
            val current = value
            if (compareAndSet(current, newValue)) return current
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.SplashScreen -> node(buildContext) { }
        NavTarget.NotLoggedInFlow -> createNode<NotLoggedInFlowNode>(buildContext)
        is NavTarget.LoggedInFlow -> {
            val matrixClient: RustMatrixClient = matrixSessionCache.getOrNull(navTarget.sessionId)
                ?: error("The client of ${navTarget.sessionId} is not running")
            createNode<LoggedInAppScopeFlowNode>(buildContext, listOf(LoggedInAppScopeFlowNode.Inputs(matrixClient), `RootFlowNode$resolve$callback$1`(this)))
        }
        is NavTarget.SignedOutFlow -> signedOutEntryPoint.createNode(this, buildContext, navTarget.sessionId)
        NavTarget.BugReport -> bugReportEntryPoint.createNode(
            this,
            buildContext,
            object : BugReportFlowNode.Callback {
                override fun onDone() {
                    backstack.pop()
                }
            },
        )
        NavTarget.AccountSelect -> accountSelectEntryPoint.createNode(
            this,
            buildContext,
            object : AccountSelectNode.Callback {
                override fun onAccountSelected(sessionId: SessionId) = openLinkIn(sessionId)
            },
        )
        is NavTarget.IncomingVerification -> createNode<OtherSessionIncomingVerificationNode>(
            buildContext,
            listOf(OtherSessionIncomingVerificationNode.Inputs(navTarget.sessionId, navTarget.request)),
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        RootView(state = state, onOpenBugReport = { backstack.push(NavTarget.BugReport) }, modifier = modifier) {
            Children(navModel = navModel)
        }
    }

    /**
     * The providers of the node's dependencies, in constructor order; the shared assisted factory
     * (id 0) reads them when it builds the node.
     */
    class MetroFactory private constructor(
        @JvmField val sessionStore: Provider<*>,
        @JvmField val accountProviderAccessControl: Provider<*>,
        @JvmField val navStateFlowFactory: Provider<*>,
        @JvmField val matrixSessionCache: Provider<*>,
        @JvmField val presenter: Provider<*>,
        @JvmField val bugReportEntryPoint: Provider<*>,
        @JvmField val signedOutEntryPoint: Provider<*>,
        @JvmField val accountSelectEntryPoint: Provider<*>,
        @JvmField val intentResolver: Provider<*>,
        @JvmField val permalinkSessionResolver: Provider<*>,
        @JvmField val oAuthActionFlow: Provider<*>,
        @JvmField val featureFlagService: Provider<*>,
        @JvmField val announcementService: Provider<*>,
        @JvmField val analyticsService: Provider<*>,
        @JvmField val analyticsColdStartWatcher: Provider<*>,
        @JvmField val incomingVerificationRequestObserver: Provider<*>,
        @JvmField val shareEntryPoint: Provider<*>,
        @JvmField val appCoroutineScope: Provider<*>,
    ) {
        companion object {
            @JvmStatic
            fun create(
                sessionStore: Provider<*>,
                accountProviderAccessControl: Provider<*>,
                navStateFlowFactory: Provider<*>,
                matrixSessionCache: Provider<*>,
                presenter: Provider<*>,
                bugReportEntryPoint: Provider<*>,
                signedOutEntryPoint: Provider<*>,
                accountSelectEntryPoint: Provider<*>,
                intentResolver: Provider<*>,
                permalinkSessionResolver: Provider<*>,
                oAuthActionFlow: Provider<*>,
                featureFlagService: Provider<*>,
                announcementService: Provider<*>,
                analyticsService: Provider<*>,
                analyticsColdStartWatcher: Provider<*>,
                incomingVerificationRequestObserver: Provider<*>,
                shareEntryPoint: Provider<*>,
                appCoroutineScope: Provider<*>,
            ): MetroFactory = MetroFactory(sessionStore, accountProviderAccessControl, navStateFlowFactory, matrixSessionCache, presenter, bugReportEntryPoint, signedOutEntryPoint, accountSelectEntryPoint, intentResolver, permalinkSessionResolver, oAuthActionFlow, featureFlagService, announcementService, analyticsService, analyticsColdStartWatcher, incomingVerificationRequestObserver, shareEntryPoint, appCoroutineScope)
        }
    }
}
