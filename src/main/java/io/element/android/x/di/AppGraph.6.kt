/*
 * Builds the table that maps each navigation node class to the assisted factory able to create it,
 * which is what the NodeFactoriesBindings contract asks for. Impl holds one provider object per
 * dependency. These are DoubleCheck wrappers, typed MetroFactory instances or nullable
 * InstanceFactory slots, and nodeFactories() hands them to factory constructors. The same provider
 * object is often shared: the matrix session cache provider, for one, feeds three entries. Every
 * lateinit field and factoryProvider slot read there must be assigned before the call, because the
 * map is built eagerly and the first missing value aborts the whole build.
 */
package io.element.android.x.di

import androidx.collection.internal.Lock
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.login.impl.DefaultLoginEntryPoint
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.classic.root.RootNodeAssistedFactory
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.preferences.impl.labs.LabsNodeAssistedFactory
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.features.rageshake.impl.bugreport.DefaultBugReportEntryPoint
import io.element.android.features.reportroom.impl.ReportRoomNodeAssistedFactory
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.signedout.impl.DefaultSignedOutEntryPoint
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

import kotlin.reflect.KClass
import kotlinx.io.files.NioMoverAdapter

/**
 * Acts only as the enclosing name for Impl and declares no fields or functions of its own.
 */
class AppGraph {

    /**
     * Impl fulfils NodeFactoriesBindings by holding every provider the node factories need. The
     * deprecation only makes direct references from other code produce a warning and does not
     * change how the map is built.
     */
    @Deprecated("This is a compiler intrinsic. Don't use this in your code.")
    class Impl : NodeFactoriesBindings {
        /**
         * Passed to both the RootFlowNode and LoginFlowNode factories, so both receive one and the
         * same provider object.
         */
        lateinit var providesAppCoroutineScopeProvider : DoubleCheck<*>

        /**
         * Read only by the RootFlowNode entry, as the fourteenth of its eighteen providers.
         */
        lateinit var noopAnalyticsServiceProvider : DoubleCheck<*>

        /**
         * Given first to the RootFlowNode factory, and on its own to the SignedOutFlowNode
         * factory.
         */
        lateinit var databaseSessionStoreProvider : DoubleCheck<*>

        /**
         * Shared by the RootFlowNode and NotLoggedInFlowNode entries.
         */
        lateinit var defaultAnnouncementServiceProvider : RetrofitFactory.MetroFactory

        /**
         * Read only as the second argument of the LoginPasswordNode factory, after
         * factoryProvider12.
         */
        lateinit var defaultEnterpriseServiceProvider : DefaultDeclineInvite.MetroFactory

        /**
         * Shared by the RootFlowNode and NotLoggedInFlowNode entries.
         */
        lateinit var defaultFeatureFlagServiceProvider : DoubleCheck<*>

        /**
         * The most shared provider here: RootFlowNode and both other-session verification entries
         * receive this same object.
         */
        lateinit var matrixSessionCacheProvider : DoubleCheck<*>

        /**
         * Shared by the NotLoggedInFlowNode and LoggedInAppScopeFlowNode entries.
         */
        lateinit var defaultImageLoaderHolderProvider : DoubleCheck<*>

        /**
         * First of the four providers handed to the LoginFlowNode factory.
         */
        lateinit var accountProviderDataSourceProvider : DoubleCheck<*>

        /**
         * Last of the four providers handed to the LoginFlowNode factory.
         */
        lateinit var defaultElementClassicConnectionProvider : DoubleCheck<*>

        /**
         * Second argument of the BugReportNode factory, after bugReportPresenterProvider.
         */
        lateinit var defaultBugReporterProvider : DoubleCheck<*>

        /**
         * Shared by the RootFlowNode and LoginFlowNode entries.
         */
        lateinit var defaultOAuthActionFlowProvider : DoubleCheck<*>

        /**
         * Starts null and is read with !! for NotificationsOptInNode. It must be set before
         * nodeFactories() runs, or that call throws NullPointerException.
         */
        var factoryProvider3 : InstanceFactory<*>? = null

        /**
         * Read only by the AnalyticsOptInNode entry.
         */
        lateinit var analyticsOptInPresenterProvider : DefaultLogoutUseCase.MetroFactory

        /**
         * First of the two providers for the AppDeveloperSettingsNode factory.
         */
        lateinit var appDeveloperSettingsPresenterProvider : NotificationTest.MetroFactory

        /**
         * First argument of the BugReportNode factory.
         */
        lateinit var bugReportPresenterProvider : RootPresenter.MetroFactory

        /**
         * Read only by the ChooseAccountProviderNode entry.
         */
        lateinit var chooseAccountProviderPresenterProvider : DefaultLogoutUseCase.MetroFactory

        /**
         * Read only by the ClassicFlowNode entry.
         */
        lateinit var classicFlowNodeHelperProvider : DefaultLogoutUseCase.MetroFactory

        /**
         * Second provider for the AppDeveloperSettingsNode factory.
         */
        lateinit var noopExtraDeveloperOptionsRendererProvider : DefaultShareEntryPoint.MetroFactory

        /**
         * Seventeenth of the eighteen RootFlowNode providers.
         */
        lateinit var defaultShareEntryPointProvider : DefaultShareEntryPoint.MetroFactory

        /**
         * Second argument of the ShareNode factory, after factoryProvider8.
         */
        lateinit var defaultRoomSelectEntryPointProvider : DefaultMxcTools.MetroFactory

        /**
         * Eighth RootFlowNode provider.
         */
        lateinit var defaultAccountSelectEntryPointProvider : DefaultShareEntryPoint.MetroFactory

        /**
         * Read only by the DependencyLicensesListNode entry.
         */
        lateinit var dependencyLicensesListPresenterProvider : DefaultOAuthRedirectUrlProvider.MetroFactory

        /**
         * Read only by the BugReportFlowNode entry.
         */
        lateinit var defaultViewFolderEntryPointProvider : DefaultShareEntryPoint.MetroFactory

        /**
         * Read only by the MissingKeyBackupNode entry.
         */
        lateinit var missingKeyBackupPresenterProvider : DefaultKnockRoom.MetroFactory

        /**
         * Fifth RootFlowNode provider.
         */
        lateinit var rootPresenterProvider : RootPresenter.MetroFactory

        /**
         * Read only by the TuBodyRegistrationNode entry.
         */
        lateinit var tuBodyRegistrationPresenterProvider : CommandParser.MetroFactory

        /**
         * Second argument of the FileViewerNode factory, after factoryProvider13.
         */
        lateinit var defaultTextFileViewerProvider : DefaultOnSharedData.MetroFactory

        /**
         * First of the five providers for NotLoggedInFlowNode.
         */
        lateinit var defaultLoginEntryPointProvider : DefaultLoginEntryPoint.MetroFactory

        /**
         * Always the first provider in three entries: both other-session verification nodes and
         * LoggedInAppScopeFlowNode.
         */
        lateinit var defaultSessionGraphFactoryProvider : DefaultSessionGraphFactory.MetroFactory

        /**
         * Third provider of OtherSessionVerificationNode. The incoming variant takes
         * defaultIncomingVerificationEntryPointProvider in the same position instead.
         */
        lateinit var defaultSessionVerificationEntryPointProvider : DefaultFtueEntryPoint.MetroFactory

        /**
         * Seventh RootFlowNode provider.
         */
        lateinit var defaultSignedOutEntryPointProvider : DefaultSignedOutEntryPoint.MetroFactory

        /**
         * Sixteenth RootFlowNode provider.
         */
        lateinit var incomingVerificationRequestObserverProvider : DefaultLogoutUseCase.MetroFactory

        /**
         * Shared as the fifteenth RootFlowNode provider and the third NotLoggedInFlowNode
         * provider.
         */
        lateinit var noopAnalyticsColdStartWatcherProvider : DefaultActiveRoomsHolder.MetroFactory

        /**
         * Ninth RootFlowNode provider.
         */
        lateinit var intentResolverProvider : IntentResolver.MetroFactory

        /**
         * Tenth RootFlowNode provider.
         */
        lateinit var defaultPermalinkSessionResolverProvider : DefaultKnockRoom.MetroFactory

        /**
         * Third RootFlowNode provider.
         */
        lateinit var rootNavStateFlowFactoryProvider : RootNavStateFlowFactory.MetroFactory

        /**
         * Third provider of OtherSessionIncomingVerificationNode.
         */
        lateinit var defaultIncomingVerificationEntryPointProvider : DefaultShareEntryPoint.MetroFactory

        /**
         * Second RootFlowNode provider.
         */
        lateinit var defaultAccountProviderAccessControlProvider : DefaultLogoutUseCase.MetroFactory

        /**
         * Sixth RootFlowNode provider.
         */
        lateinit var defaultBugReportEntryPointProvider : DefaultBugReportEntryPoint.MetroFactory

        /**
         * Like factoryProvider3, this slot and the ten after it start null and are dereferenced
         * with !!, so each must be assigned first. The slots feed these entries: 4
         * AccountSelectNode, 5 ViewFileNode, 6 OnBoardingNode, 7 ViewFolderNode, 8 ShareNode, 9
         * RoomSelectNode, 10 SignedOutNode, 11 LoginWithClassicNode, 12 LoginPasswordNode, 13
         * FileViewerNode, 14 ConfirmAccountProviderNode.
         */
        var factoryProvider4 : InstanceFactory<*>? = null

        var factoryProvider5 : InstanceFactory<*>? = null

        var factoryProvider6 : InstanceFactory<*>? = null

        var factoryProvider7 : InstanceFactory<*>? = null

        var factoryProvider8 : InstanceFactory<*>? = null

        var factoryProvider9 : InstanceFactory<*>? = null

        var factoryProvider10 : InstanceFactory<*>? = null

        var factoryProvider11 : InstanceFactory<*>? = null

        var factoryProvider12 : InstanceFactory<*>? = null

        var factoryProvider13 : InstanceFactory<*>? = null

        var factoryProvider14 : InstanceFactory<*>? = null

        // Maps each node class to its assisted factory; the leading number selects the node kind of a shared factory class.
        override fun nodeFactories(): Map<KClass<*>, Any> = buildMap(32) {
            // The capacity of 32 matches exactly the 32 entries put below, and all keys are
            // distinct, so no entry replaces another. InstanceFactory(x).invoke() returns x, so
            // each value stored is the assisted factory itself, not the wrapper. Each call
            // rebuilds the map and every factory object from scratch.
            put(NotificationsOptInNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(16, LogoutNode.MetroFactory(factoryProvider3!!))).invoke())

            // LogoutNodeAssistedFactory.Impl serves nine entries whose numbers run 10 to 18, each
            // used once; this entry takes 14.
            put(MissingKeyBackupNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(14, LogoutNode.MetroFactory(missingKeyBackupPresenterProvider))).invoke())

            // ReportRoomNodeAssistedFactory.Impl appears twice: 2 here and 3 for BugReportNode
            // below.
            put(BugReportFlowNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        2,
                        LoggedInNode.MetroFactory(defaultViewFolderEntryPointProvider),
                    ),
                ).invoke(),
            )

            // Across its eight entries, ShareNodeAssistedFactory.Impl takes the numbers 0, 4, 5,
            // 19, 20, 21, 23 and 27, with none repeated.
            put(AccountSelectNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(21, LogoutNode.MetroFactory(factoryProvider4!!))).invoke())

            put(ViewFileNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(19, SignedOutNode.MetroFactory(factoryProvider5!!))).invoke())

            // The number 23 also appears for FileViewerNode, but under ShareNodeAssistedFactory.
            // Numbers repeat only across factory classes, so a number must be read together with
            // its class.
            put(DependencyLicensesListNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(23, SignedOutNode.MetroFactory(dependencyLicensesListPresenterProvider))).invoke())

            // The eighteen providers are positional arguments, so their order must match create's
            // parameter list. Reordering these lines changes which provider each parameter
            // receives, even though it still compiles wherever the types line up.
            put(RootFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        0,
                        RootFlowNode.MetroFactory.create(
                            databaseSessionStoreProvider,
                            defaultAccountProviderAccessControlProvider,
                            rootNavStateFlowFactoryProvider,
                            matrixSessionCacheProvider,
                            rootPresenterProvider,
                            defaultBugReportEntryPointProvider,
                            defaultSignedOutEntryPointProvider,
                            defaultAccountSelectEntryPointProvider,
                            intentResolverProvider,
                            defaultPermalinkSessionResolverProvider,
                            defaultOAuthActionFlowProvider,
                            defaultFeatureFlagServiceProvider,
                            defaultAnnouncementServiceProvider,
                            noopAnalyticsServiceProvider,
                            noopAnalyticsColdStartWatcherProvider,
                            incomingVerificationRequestObserverProvider,
                            defaultShareEntryPointProvider,
                            providesAppCoroutineScopeProvider,
                        ),
                    ),
                ).invoke(),
            )

            // Pairs number 18 with slot 6, so an unassigned factoryProvider6 fails here.
            put(OnBoardingNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(18, SignedOutNode.MetroFactory(factoryProvider6!!))).invoke())

            // Built from two providers passed in order: the presenter provider first, then the bug
            // reporter.
            put(BugReportNode::class,
                InstanceFactory(
                    ReportRoomNodeAssistedFactory.Impl(
                        3,
                        ShareNode.MetroFactory(
                            bugReportPresenterProvider,
                            defaultBugReporterProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(ChooseAccountProviderNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(11, LogoutNode.MetroFactory(chooseAccountProviderPresenterProvider))).invoke())

            // Both other-session verification entries use the same factory shape and the same
            // first two providers. They differ only in the number, 9 here and 8 below, and in the
            // third provider.
            put(OtherSessionVerificationNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        9,
                        JoinRoomFlowNode.MetroFactory.create(
                            defaultSessionGraphFactoryProvider,
                            matrixSessionCacheProvider,
                            defaultSessionVerificationEntryPointProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(ViewFolderNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(20, ViewFolderNode.MetroFactory(factoryProvider7!!))).invoke())

            put(OtherSessionIncomingVerificationNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        8,
                        JoinRoomFlowNode.MetroFactory.create(
                            defaultSessionGraphFactoryProvider,
                            matrixSessionCacheProvider,
                            defaultIncomingVerificationEntryPointProvider,
                        ),
                    ),
                ).invoke(),
            )

            // This entry and RootNode below receive constructed objects rather than provider
            // fields, so neither reads any state of Impl.
            put(DependenciesDetailsNode::class,
                InstanceFactory(RootNodeAssistedFactory.Impl(1, Lock(28))).invoke())

            put(ClassicFlowNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(12, SignedOutNode.MetroFactory(classicFlowNodeHelperProvider))).invoke())

            put(AnalyticsOptInNode::class,
                InstanceFactory(RootFlowNodeAssistedFactory.Impl(10, SignedOutNode.MetroFactory(analyticsOptInPresenterProvider))).invoke())

            put(ShareNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(0, ShareNode.MetroFactory(factoryProvider8!!, defaultRoomSelectEntryPointProvider))).invoke())

            // This entry and ViewFolderFlowNode have dedicated assisted factory classes that take
            // no number and an argument-less MetroFactory.
            put(DependenciesFlowNode::class,
                InstanceFactory(DependenciesFlowNodeAssistedFactory.Impl(DependenciesFlowNode.MetroFactory())).invoke())

            // The four providers give LoginFlowNode the same app coroutine scope and OAuth action
            // flow objects that RootFlowNode receives.
            put(LoginFlowNode::class,
                InstanceFactory(
                    LogoutNodeAssistedFactory.Impl(
                        10,
                        SyncOrchestrator.MetroFactory.create(
                            accountProviderDataSourceProvider,
                            defaultOAuthActionFlowProvider,
                            providesAppCoroutineScopeProvider,
                            defaultElementClassicConnectionProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(RoomSelectNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(27, RoomSelectNode.MetroFactory(factoryProvider9!!))).invoke())

            // Number 3 here does not clash with BugReportNode's 3, because that entry uses a
            // different factory class.
            put(NotLoggedInFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        3,
                        RoomFlowNode.MetroFactory.create(
                            defaultLoginEntryPointProvider,
                            defaultImageLoaderHolderProvider,
                            noopAnalyticsColdStartWatcherProvider,
                            defaultFeatureFlagServiceProvider,
                            defaultAnnouncementServiceProvider,
                        ),
                    ),
                ).invoke(),
            )

            put(SignedOutNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(5, SignedOutNode.MetroFactory(factoryProvider10!!))).invoke())

            put(LoginWithClassicNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(13, LoggedInNode.MetroFactory(factoryProvider11!!))).invoke())

            put(LoginPasswordNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(17, ShareNode.MetroFactory(factoryProvider12!!, defaultEnterpriseServiceProvider))).invoke())

            put(FileViewerNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(23, ShareNode.MetroFactory(factoryProvider13!!, defaultTextFileViewerProvider))).invoke())

            // The only entry using LabsNodeAssistedFactory. Its number 12 also appears for
            // ClassicFlowNode under LogoutNodeAssistedFactory.
            put(AppDeveloperSettingsNode::class,
                InstanceFactory(
                    LabsNodeAssistedFactory.Impl(
                        12,
                        ShareNode.MetroFactory(appDeveloperSettingsPresenterProvider,
                            noopExtraDeveloperOptionsRendererProvider),
                    ),
                ).invoke(),
            )

            // Receives databaseSessionStoreProvider alone, the same object RootFlowNode takes as
            // its first provider.
            put(SignedOutFlowNode::class,
                InstanceFactory(ShareNodeAssistedFactory.Impl(4, LogoutNode.MetroFactory(databaseSessionStoreProvider))).invoke())

            put(ViewFolderFlowNode::class,
                InstanceFactory(ViewFolderFlowNodeAssistedFactory.Impl(ViewFolderFlowNode.MetroFactory())).invoke())

            // Shares the session graph provider with the verification entries and the image loader
            // provider with NotLoggedInFlowNode.
            put(LoggedInAppScopeFlowNode::class,
                InstanceFactory(
                    RootFlowNodeAssistedFactory.Impl(
                        1,
                        ShareNode.MetroFactory(
                            defaultSessionGraphFactoryProvider,
                            defaultImageLoaderHolderProvider,
                        ),
                    ),
                ).invoke(),
            )

            // Uses number 0 of RootNodeAssistedFactory, next to 1 for DependenciesDetailsNode.
            put(RootNode::class,
                InstanceFactory(RootNodeAssistedFactory.Impl(0, NioMoverAdapter())).invoke())

            put(TuBodyRegistrationNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(16, LoggedInNode.MetroFactory(tuBodyRegistrationPresenterProvider))).invoke())

            // Entries are evaluated in put order. If slot 14 is still null, the call fails here
            // after all earlier factories were built, and buildMap then returns no map at all.
            put(ConfirmAccountProviderNode::class,
                InstanceFactory(LogoutNodeAssistedFactory.Impl(15, SignedOutNode.MetroFactory(factoryProvider14!!))).invoke())
        }
    }
}
