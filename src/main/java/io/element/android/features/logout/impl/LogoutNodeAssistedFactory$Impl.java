/*
 * Builds Appyx nodes for many screens from one AssistedNodeFactory implementation. The integer
 * classId, fixed at construction, selects one branch of create, and delegateFactory holds the
 * dependency holder that branch expects. Each branch casts delegateFactory to its holder type and
 * invokes that holder's provider fields to obtain dependencies. It then passes them, together with
 * the BuildContext and plugin list, to one node constructor. Both fields are final, so an instance
 * builds the same node type on every call, and a classId paired with the wrong holder type fails
 * at the cast in create.
 */
package io.element.android.features.logout.impl;

import android.content.Context;

import androidx.appcompat.widget.TooltipPopupMerged;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;
import com.google.android.material.shape.ShapeAppearanceModelMerged;
import com.wireguard.crypto.Curve25519Merged;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.InstanceFactory;

import io.element.android.appnav.loggedin.LoggedInNode;
import io.element.android.appnav.session.SyncOrchestrator;
import io.element.android.features.call.impl.DefaultElementCallEntryPoint;
import io.element.android.features.enterprise.impl.DefaultEnterpriseService;
import io.element.android.features.forward.impl.DefaultForwardEntryPoint;
import io.element.android.features.joinroom.impl.JoinRoomFlowNode;
import io.element.android.features.knockrequests.impl.banner.DefaultKnockRequestsBannerRenderer;
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint;
import io.element.android.features.location.impl.DefaultLocationService;
import io.element.android.features.location.impl.share.DefaultShareLocationEntryPoint;
import io.element.android.features.location.impl.share.ShareLocationNode;
import io.element.android.features.location.impl.share.ShareLocationPresenter$Factory$Impl;
import io.element.android.features.location.impl.show.DefaultShowLocationEntryPoint;
import io.element.android.features.location.impl.show.ShowLocationNode;
import io.element.android.features.location.impl.show.ShowLocationPresenter$Factory$Impl;
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager;
import io.element.android.features.lockscreen.impl.device.DeviceUnlockNode;
import io.element.android.features.lockscreen.impl.device.DeviceUnlockPresenter;
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager;
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsFlowNode;
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsNode;
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsPresenter;
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode;
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNode;
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricPresenter;
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinNode;
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinPresenter;
import io.element.android.features.lockscreen.impl.unlock.PinUnlockNode;
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter;
import io.element.android.features.login.impl.LoginFlowNode;
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource;
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection;
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode;
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderPresenter;
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode;
import io.element.android.features.login.impl.screens.classic.ClassicFlowNodeHelper;
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode;
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter;
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode;
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupPresenter;
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode;
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter;
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationNode;
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationPresenter;
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode;
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter;
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode;
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter;
import io.element.android.features.messages.impl.MessagesFlowNode;
import io.element.android.features.messages.impl.MessagesFlowNode$MetroFactory;
import io.element.android.features.messages.impl.MessagesNode;
import io.element.android.features.messages.impl.MessagesPresenter$Factory$Impl;
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter$Factory$Impl;
import io.element.android.features.messages.impl.appearance.RoomAlertsPresenter;
import io.element.android.features.messages.impl.appearance.RoomAppearanceNode;
import io.element.android.features.messages.impl.appearance.RoomAppearancePresenter;
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode;
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewPresenter$Factory$Impl;
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter$Factory$Impl;
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider;
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListNode;
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListPresenter$Factory$Impl;
import io.element.android.features.messages.impl.report.ReportMessageNode;
import io.element.android.features.messages.impl.report.ReportMessagePresenter$Factory$Impl;
import io.element.android.features.messages.impl.threads.ThreadedMessagesNode;
import io.element.android.features.messages.impl.threads.list.ThreadsListNode;
import io.element.android.features.messages.impl.threads.list.ThreadsListPresenter;
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer;
import io.element.android.features.messages.impl.timeline.TimelineController;
import io.element.android.features.messages.impl.timeline.TimelinePresenter$Factory$Impl;
import io.element.android.features.messages.impl.timeline.debug.EventDebugInfoNode;
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories;
import io.element.android.features.poll.impl.create.CreatePollNode;
import io.element.android.features.poll.impl.create.CreatePollPresenter$Factory$Impl;
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint;
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer;
import io.element.android.features.securebackup.impl.DefaultSecureBackupRecoveryKeyEntryPoint;
import io.element.android.features.share.impl.ShareNode;
import io.element.android.features.signedout.impl.SignedOutNode;
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint;
import io.element.android.libraries.androidutils.clipboard.ClipboardHelper;
import io.element.android.libraries.androidutils.system.DeviceHasVulkanSupport;
import io.element.android.libraries.androidutils.toast.AndroidToastHelper;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter;
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer;
import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.room.BaseRoom;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser;
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom;
import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService;
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache;
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache;
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache;
import io.element.android.libraries.mediaplayer.api.MediaPlayer;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint;
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer;
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow;
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme;
import io.element.android.libraries.textcomposer.mentions.MentionSpanUpdater;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

/**
 * One factory class whose output depends on classId, so the code creating it must supply a
 * matching pair of classId and holder. Nothing is cached between calls. Each create call invokes
 * the selected providers again and constructs a new node object with new.
 */
public final class LogoutNodeAssistedFactory$Impl implements AssistedNodeFactory {
    // Selects which node this shared factory builds.
    public final int classId;
    /**
     * Typed as Object, so the pairing with classId is checked only inside create, where a mismatch
     * throws ClassCastException. Several cases share one holder class: ShareNode.MetroFactory
     * serves cases 1, 2, 3, 6, 17, 28 and the default, and LogoutNode.MetroFactory serves cases 0,
     * 4, 8, 11, 14 and 25. What a holder field yields is fixed by the cast in each case, not by
     * the field's name.
     */
    public final Object delegateFactory;

    /**
     * Stores both values without checks. A null delegateFactory is accepted here and fails only in
     * create, when the branch reads a field from it after the cast and throws a
     * NullPointerException.
     */
    public LogoutNodeAssistedFactory$Impl(int classId, Object delegateFactory) {
        this.classId = classId;
        this.delegateFactory = delegateFactory;
    }

    /**
     * Each branch forwards the given BuildContext and plugins list unchanged as the first two
     * constructor arguments. For example, with classId 8 and a LogoutNode.MetroFactory holder,
     * case 8 invokes presenterFactory, casts the result to SetupPinPresenter and returns a new
     * SetupPinNode.
     */
    @Override
    public final Node create(BuildContext context, List plugins) {
        // The final field is read once into a local that every branch casts to its own holder
        // type.
        Object delegateFactory = this.delegateFactory;
        // Values 0 to 28 have explicit cases, and any other value goes to default. A wrong classId
        // therefore does not fail at the switch; at worst it fails at the default branch's cast.
        switch (classId) {
            case 0: {
                // LogoutNode is built from a presenter factory, not from a presenter, so the
                // provider result is cast to LogoutPresenter.Factory.Impl and handed over as is.
                LogoutPresenter.Factory.Impl presenterFactory = (LogoutPresenter.Factory.Impl) ((LogoutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new LogoutNode(context, plugins, presenterFactory);
            }
            case 1: {
                ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
                // Within a ShareNode.MetroFactory holder, presenterFactory is always invoked
                // before roomSelectEntryPoint, matching the order of the node's constructor
                // parameters. In this case the two values must be a ShareLocationPresenter factory
                // and an AnalyticsService.
                ShareLocationPresenter$Factory$Impl presenterFactory = (ShareLocationPresenter$Factory$Impl) factory.presenterFactory.invoke();
                AnalyticsService analyticsService = (AnalyticsService) factory.roomSelectEntryPoint.invoke();
                return new ShareLocationNode(context, plugins, presenterFactory, analyticsService);
            }
            case 2: {
                ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
                // Uses the same holder class and read order as case 1, but the first value must be
                // a ShowLocationPresenter factory for a ShowLocationNode.
                ShowLocationPresenter$Factory$Impl presenterFactory = (ShowLocationPresenter$Factory$Impl) factory.presenterFactory.invoke();
                AnalyticsService analyticsService = (AnalyticsService) factory.roomSelectEntryPoint.invoke();
                return new ShowLocationNode(context, plugins, presenterFactory, analyticsService);
            }
            case 3: {
                ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
                // DeviceUnlockNode needs both a ready presenter and a PIN unlock presenter
                // factory, read in that order from the one holder.
                DeviceUnlockPresenter presenter = (DeviceUnlockPresenter) factory.presenterFactory.invoke();
                PinUnlockPresenter.Factory.Impl pinUnlockPresenterFactory = (PinUnlockPresenter.Factory.Impl) factory.roomSelectEntryPoint.invoke();
                return new DeviceUnlockNode(context, plugins, presenter, pinUnlockPresenterFactory);
            }
            case 4: {
                // Only presenterFactory of the LogoutNode.MetroFactory holder is read, and its
                // value must be the DefaultPinCodeManager that the settings flow is built with.
                DefaultPinCodeManager pinCodeManager = (DefaultPinCodeManager) ((LogoutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new LockScreenSettingsFlowNode(context, plugins, pinCodeManager);
            }
            case 5: {
                // A SignedOutNode.MetroFactory holder supplies a finished
                // LockScreenSettingsPresenter through presenterFactory, so no presenter factory
                // step happens here.
                LockScreenSettingsPresenter presenter = (LockScreenSettingsPresenter) ((SignedOutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new LockScreenSettingsNode(context, plugins, presenter);
            }
            case 6: {
                ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
                // The setup flow gets the PIN code manager first and the biometric authenticator
                // manager second, matching the constructor order.
                DefaultPinCodeManager pinCodeManager = (DefaultPinCodeManager) factory.presenterFactory.invoke();
                DefaultBiometricAuthenticatorManager biometricAuthenticatorManager = (DefaultBiometricAuthenticatorManager) factory.roomSelectEntryPoint.invoke();
                return new LockScreenSetupFlowNode(context, plugins, pinCodeManager, biometricAuthenticatorManager);
            }
            case 7: {
                // A LoggedInNode.MetroFactory holder exposes a single provider, loggedInPresenter.
                // In this case its value must be a SetupBiometricPresenter.
                SetupBiometricPresenter presenter = (SetupBiometricPresenter) ((LoggedInNode.MetroFactory) delegateFactory).loggedInPresenter.invoke();
                return new SetupBiometricNode(context, plugins, presenter);
            }
            case 8: {
                // Same pattern as case 4 on a LogoutNode.MetroFactory holder, but the single value
                // must be a SetupPinPresenter.
                SetupPinPresenter presenter = (SetupPinPresenter) ((LogoutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new SetupPinNode(context, plugins, presenter);
            }
            case 9: {
                // For example, classId 9 with a LoggedInNode.MetroFactory holder invokes
                // loggedInPresenter, casts the result to PinUnlockPresenter.Factory.Impl and
                // returns a PinUnlockNode built with it.
                PinUnlockPresenter.Factory.Impl presenterFactory = (PinUnlockPresenter.Factory.Impl) ((LoggedInNode.MetroFactory) delegateFactory).loggedInPresenter.invoke();
                return new PinUnlockNode(context, plugins, presenterFactory);
            }
            case 10: {
                SyncOrchestrator.MetroFactory factory = (SyncOrchestrator.MetroFactory) delegateFactory;
                // Four providers of the SyncOrchestrator.MetroFactory holder are invoked in
                // constructor order: data source, OAuth action flow, coroutine scope, then classic
                // connection. If an earlier invoke throws, the later ones are not called and no
                // node is built.
                AccountProviderDataSource dataSource = (AccountProviderDataSource) factory.appForegroundStateService.invoke();
                DefaultOAuthActionFlow oAuthActionFlow = (DefaultOAuthActionFlow) factory.networkMonitor.invoke();
                CoroutineScope coroutineScope = (CoroutineScope) factory.dispatchers.invoke();
                DefaultElementClassicConnection connection = (DefaultElementClassicConnection) factory.analyticsService.invoke();
                return new LoginFlowNode(context, plugins, dataSource, oAuthActionFlow, coroutineScope, connection);
            }
            case 11: {
                // The single presenterFactory value must be a ChooseAccountProviderPresenter,
                // passed straight to the node.
                ChooseAccountProviderPresenter presenter = (ChooseAccountProviderPresenter) ((LogoutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new ChooseAccountProviderNode(context, plugins, presenter);
            }
            case 12: {
                // Here the value read from the SignedOutNode.MetroFactory holder is a
                // ClassicFlowNodeHelper, not a presenter. The classic flow node is built from that
                // helper alone.
                ClassicFlowNodeHelper helper = (ClassicFlowNodeHelper) ((SignedOutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new ClassicFlowNode(context, plugins, helper);
            }
            case 13: {
                // The loggedInPresenter value must be a LoginWithClassicPresenter factory, so the
                // node receives a factory rather than a built presenter.
                LoginWithClassicPresenter.Factory.Impl presenterFactory = (LoginWithClassicPresenter.Factory.Impl) ((LoggedInNode.MetroFactory) delegateFactory).loggedInPresenter.invoke();
                return new LoginWithClassicNode(context, plugins, presenterFactory);
            }
            case 14: {
                // The single value must be a MissingKeyBackupPresenter.
                MissingKeyBackupPresenter presenter = (MissingKeyBackupPresenter) ((LogoutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new MissingKeyBackupNode(context, plugins, presenter);
            }
            case 15: {
                // ConfirmAccountProviderNode takes a presenter factory, read through
                // presenterFactory of a SignedOutNode.MetroFactory holder.
                ConfirmAccountProviderPresenter.Factory.Impl presenterFactory = (ConfirmAccountProviderPresenter.Factory.Impl) ((SignedOutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new ConfirmAccountProviderNode(context, plugins, presenterFactory);
            }
            case 16: {
                // The single value must be a TuBodyRegistrationPresenter, passed unchanged to the
                // registration node.
                TuBodyRegistrationPresenter presenter = (TuBodyRegistrationPresenter) ((LoggedInNode.MetroFactory) delegateFactory).loggedInPresenter.invoke();
                return new TuBodyRegistrationNode(context, plugins, presenter);
            }
            case 17: {
                ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
                // The password login node needs a presenter factory and a
                // DefaultEnterpriseService, read in that order from the ShareNode.MetroFactory
                // holder.
                LoginPasswordPresenter.Factory.Impl presenterFactory = (LoginPasswordPresenter.Factory.Impl) factory.presenterFactory.invoke();
                DefaultEnterpriseService enterpriseService = (DefaultEnterpriseService) factory.roomSelectEntryPoint.invoke();
                return new LoginPasswordNode(context, plugins, presenterFactory, enterpriseService);
            }
            case 18: {
                // The single value must be an OnBoardingPresenter factory.
                OnBoardingPresenter.Factory.Impl presenterFactory = (OnBoardingPresenter.Factory.Impl) ((SignedOutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new OnBoardingNode(context, plugins, presenterFactory);
            }
            case 19: {
                // LogoutFlowNode is built from a secure backup recovery key entry point, the only
                // dependency read in this case.
                DefaultSecureBackupRecoveryKeyEntryPoint entryPoint = (DefaultSecureBackupRecoveryKeyEntryPoint) ((LoggedInNode.MetroFactory) delegateFactory).loggedInPresenter.invoke();
                return new LogoutFlowNode(context, plugins, entryPoint);
            }
            case 20: {
                MessagesFlowNode$MetroFactory factory = (MessagesFlowNode$MetroFactory) delegateFactory;
                // Each holder field here is cast to Provider before invoke, so each must hold a
                // Provider at run time. The 22 values are gathered in the same order as the
                // MessagesFlowNode constructor parameters that follow context and plugins.
                RustRoomListService roomListService = (RustRoomListService) ((Provider) factory.roomListService).invoke();
                // The node receives the session as the String from UserId.getValue, not as the
                // UserId, so this provider must yield a UserId.
                String sessionId = ((UserId) ((Provider) factory.sessionId).invoke()).getValue();
                DefaultShareLocationEntryPoint shareLocationEntryPoint = (DefaultShareLocationEntryPoint) ((Provider) factory.shareLocationEntryPoint).invoke();
                DefaultShowLocationEntryPoint showLocationEntryPoint = (DefaultShowLocationEntryPoint) ((Provider) factory.showLocationEntryPoint).invoke();
                DefaultCreatePollEntryPoint createPollEntryPoint = (DefaultCreatePollEntryPoint) ((Provider) factory.createPollEntryPoint).invoke();
                DefaultElementCallEntryPoint elementCallEntryPoint = (DefaultElementCallEntryPoint) ((Provider) factory.elementCallEntryPoint).invoke();
                DefaultMediaViewerEntryPoint mediaViewerEntryPoint = (DefaultMediaViewerEntryPoint) ((Provider) factory.mediaViewerEntryPoint).invoke();
                DefaultForwardEntryPoint forwardEntryPoint = (DefaultForwardEntryPoint) ((Provider) factory.forwardEntryPoint).invoke();
                AnalyticsService analyticsService = (AnalyticsService) ((Provider) factory.analyticsService).invoke();
                DefaultLocationService locationService = (DefaultLocationService) ((Provider) factory.locationService).invoke();
                // The room is read as a BaseRoom here, while cases 21 and 26 require a
                // JoinedRustRoom.
                BaseRoom room = (BaseRoom) ((Provider) factory.room).invoke();
                RoomMemberProfilesCache roomMemberProfilesCache = (RoomMemberProfilesCache) ((Provider) factory.roomMemberProfilesCache).invoke();
                RoomNamesCache roomNamesCache = (RoomNamesCache) ((Provider) factory.roomNamesCache).invoke();
                MentionSpanUpdater mentionSpanUpdater = (MentionSpanUpdater) ((Provider) factory.mentionSpanUpdater).invoke();
                MentionSpanTheme mentionSpanTheme = (MentionSpanTheme) ((Provider) factory.mentionSpanTheme).invoke();
                DefaultPinnedEventsTimelineProvider pinnedEventsTimelineProvider = (DefaultPinnedEventsTimelineProvider) ((Provider) factory.pinnedEventsTimelineProvider).invoke();
                TimelineController timelineController = (TimelineController) ((Provider) factory.timelineController).invoke();
                DefaultKnockRequestsListEntryPoint knockRequestsListEntryPoint = (DefaultKnockRequestsListEntryPoint) ((Provider) factory.knockRequestsListEntryPoint).invoke();
                DefaultDateFormatter dateFormatter = (DefaultDateFormatter) ((Provider) factory.dateFormatter).invoke();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) ((Provider) factory.coroutineDispatchers).invoke();
                DeviceHasVulkanSupport hasVulkanSupport = (DeviceHasVulkanSupport) ((Provider) factory.hasVulkanSupport).invoke();
                DefaultOutgoingVerificationEntryPoint outgoingVerificationEntryPoint = (DefaultOutgoingVerificationEntryPoint) ((Provider) factory.outgoingVerificationEntryPoint).invoke();
                // All dependencies are resolved before construction, so a provider failure leaves
                // no partly built node and no later provider is invoked.
                return new MessagesFlowNode(context, plugins, roomListService, sessionId, shareLocationEntryPoint, showLocationEntryPoint, createPollEntryPoint, elementCallEntryPoint, mediaViewerEntryPoint, forwardEntryPoint, analyticsService, locationService, room, roomMemberProfilesCache, roomNamesCache, mentionSpanUpdater, mentionSpanTheme, pinnedEventsTimelineProvider, timelineController, knockRequestsListEntryPoint, dateFormatter, coroutineDispatchers, hasVulkanSupport, outgoingVerificationEntryPoint);
            }
            case 21: {
                Curve25519Merged factory = (Curve25519Merged) delegateFactory;
                // The first value of the Curve25519Merged holder is read through an
                // InstanceFactory cast rather than a Provider cast, and must be the Android
                // Context given to MessagesNode. All the holder's other fields used here are cast
                // to Provider.
                Context appContext = (Context) ((InstanceFactory) factory.A).invoke();
                CoroutineScope scope = (CoroutineScope) ((Provider) factory.AA).invoke();
                JoinedRustRoom room = (JoinedRustRoom) ((Provider) factory.B).invoke();
                AnalyticsService analyticsService = (AnalyticsService) ((Provider) factory.BB).invoke();
                MessageComposerPresenter$Factory$Impl messageComposerPresenterFactory = (MessageComposerPresenter$Factory$Impl) ((Provider) factory.C).invoke();
                TimelinePresenter$Factory$Impl timelinePresenterFactory = (TimelinePresenter$Factory$Impl) ((Provider) factory.CB).invoke();
                // The composer, timeline, messages and action list presenter factories are read in
                // the order of the MessagesNode constructor parameters.
                MessagesPresenter$Factory$Impl messagesPresenterFactory = (MessagesPresenter$Factory$Impl) ((Provider) factory.D).invoke();
                DefaultActionListPresenter$Factory$Impl actionListPresenterFactory = (DefaultActionListPresenter$Factory$Impl) ((Provider) factory.DA).invoke();
                TimelineItemPresenterFactories factories = (TimelineItemPresenterFactories) ((Provider) factory.E).invoke();
                // The media player comes before the permalink parser and the renderers. The
                // timeline controller is read last, matching its place as the final constructor
                // parameter.
                MediaPlayer mediaPlayer = (MediaPlayer) ((Provider) factory.t2).invoke();
                DefaultPermalinkParser permalinkParser = (DefaultPermalinkParser) ((Provider) factory.x_1).invoke();
                DefaultKnockRequestsBannerRenderer knockRequestsBannerRenderer = (DefaultKnockRequestsBannerRenderer) ((Provider) factory.x_2).invoke();
                DefaultRoomMemberModerationRenderer roomMemberModerationRenderer = (DefaultRoomMemberModerationRenderer) ((Provider) factory.x_3).invoke();
                EventContentValidationCache eventContentValidationCache = (EventContentValidationCache) ((Provider) factory.z_2).invoke();
                DefaultEmojiPickerRenderer emojiPickerRenderer = (DefaultEmojiPickerRenderer) ((Provider) factory.z_3).invoke();
                TimelineController timelineController = (TimelineController) ((Provider) factory.t1).invoke();
                // MessagesNode receives 18 arguments: the context and plugins plus 16 dependencies
                // resolved above.
                return new MessagesNode(context, plugins, appContext, scope, room, analyticsService, messageComposerPresenterFactory, timelinePresenterFactory, messagesPresenterFactory, actionListPresenterFactory, factories, mediaPlayer, permalinkParser, knockRequestsBannerRenderer, roomMemberModerationRenderer, eventContentValidationCache, emojiPickerRenderer, timelineController);
            }
            case 22: {
                JoinRoomFlowNode.MetroFactory factory = (JoinRoomFlowNode.MetroFactory) delegateFactory;
                // A JoinRoomFlowNode.MetroFactory holder supplies the appearance presenter, then
                // an alerts presenter, then a timeline sample renderer, in constructor order.
                RoomAppearancePresenter presenter = (RoomAppearancePresenter) factory.presenterFactory.invoke();
                RoomAlertsPresenter alertsPresenter = (RoomAlertsPresenter) factory.acceptDeclineInviteView.invoke();
                DefaultTimelineSampleRenderer timelineSampleRenderer = (DefaultTimelineSampleRenderer) factory.declineAndBlockEntryPoint.invoke();
                return new RoomAppearanceNode(context, plugins, presenter, alertsPresenter, timelineSampleRenderer);
            }
            case 23: {
                SyncOrchestrator.MetroFactory factory = (SyncOrchestrator.MetroFactory) delegateFactory;
                // Uses the same SyncOrchestrator.MetroFactory holder class as case 10, but its
                // four values here must be an attachments presenter factory, a local media
                // renderer, a UserId and an enterprise service.
                AttachmentsPreviewPresenter$Factory$Impl presenterFactory = (AttachmentsPreviewPresenter$Factory$Impl) factory.appForegroundStateService.invoke();
                DefaultLocalMediaRenderer localMediaRenderer = (DefaultLocalMediaRenderer) factory.networkMonitor.invoke();
                // As in case 20, the UserId is unwrapped to its String with getValue before it
                // reaches the node.
                String sessionId = ((UserId) factory.dispatchers.invoke()).getValue();
                DefaultEnterpriseService enterpriseService = (DefaultEnterpriseService) factory.analyticsService.invoke();
                return new AttachmentsPreviewNode(context, plugins, presenterFactory, localMediaRenderer, sessionId, enterpriseService);
            }
            case 24: {
                TooltipPopupMerged factory = (TooltipPopupMerged) delegateFactory;
                // Each field of the TooltipPopupMerged holder used here is cast to Provider, and
                // seven values are read in the order of the PinnedMessagesListNode constructor.
                PinnedMessagesListPresenter$Factory$Impl presenterFactory = (PinnedMessagesListPresenter$Factory$Impl) ((Provider) factory.mContext).invoke();
                DefaultActionListPresenter$Factory$Impl actionListPresenterFactory = (DefaultActionListPresenter$Factory$Impl) ((Provider) factory.mContentView).invoke();
                TimelineItemPresenterFactories factories = (TimelineItemPresenterFactories) ((Provider) factory.mMessageView).invoke();
                DefaultPermalinkParser permalinkParser = (DefaultPermalinkParser) ((Provider) factory.mLayoutParams).invoke();
                DefaultEmojiPickerRenderer emojiPickerRenderer = (DefaultEmojiPickerRenderer) ((Provider) factory.mTmpDisplayFrame).invoke();
                ClipboardHelper clipboardHelper = (ClipboardHelper) ((Provider) factory.mTmpAnchorPos).invoke();
                AndroidToastHelper toastHelper = (AndroidToastHelper) ((Provider) factory.mTmpAppPos).invoke();
                // The clipboard and toast helpers passed here are the same pair of types that case
                // 28 gives to EventDebugInfoNode.
                return new PinnedMessagesListNode(context, plugins, presenterFactory, actionListPresenterFactory, factories, permalinkParser, emojiPickerRenderer, clipboardHelper, toastHelper);
            }
            case 25: {
                // The single presenterFactory value must be a ReportMessagePresenter factory.
                ReportMessagePresenter$Factory$Impl presenterFactory = (ReportMessagePresenter$Factory$Impl) ((LogoutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new ReportMessageNode(context, plugins, presenterFactory);
            }
            case 26: {
                ShapeAppearanceModelMerged.Builder factory = (ShapeAppearanceModelMerged.Builder) delegateFactory;
                // Twelve Provider fields of the ShapeAppearanceModelMerged.Builder holder are
                // invoked in constructor order. The room must be a JoinedRustRoom, as in case 21.
                JoinedRustRoom room = (JoinedRustRoom) ((Provider) factory.topLeftCorner).invoke();
                AnalyticsService analyticsService = (AnalyticsService) ((Provider) factory.topRightCorner).invoke();
                MessageComposerPresenter$Factory$Impl messageComposerPresenterFactory = (MessageComposerPresenter$Factory$Impl) ((Provider) factory.bottomRightCorner).invoke();
                TimelinePresenter$Factory$Impl timelinePresenterFactory = (TimelinePresenter$Factory$Impl) ((Provider) factory.bottomLeftCorner).invoke();
                MessagesPresenter$Factory$Impl messagesPresenterFactory = (MessagesPresenter$Factory$Impl) ((Provider) factory.topLeftCornerSize).invoke();
                DefaultActionListPresenter$Factory$Impl actionListPresenterFactory = (DefaultActionListPresenter$Factory$Impl) ((Provider) factory.topRightCornerSize).invoke();
                TimelineItemPresenterFactories factories = (TimelineItemPresenterFactories) ((Provider) factory.bottomRightCornerSize).invoke();
                DefaultPermalinkParser permalinkParser = (DefaultPermalinkParser) ((Provider) factory.bottomLeftCornerSize).invoke();
                DefaultAppNavigationStateService appNavigationStateService = (DefaultAppNavigationStateService) ((Provider) factory.topEdge).invoke();
                DefaultRoomMemberModerationRenderer roomMemberModerationRenderer = (DefaultRoomMemberModerationRenderer) ((Provider) factory.rightEdge).invoke();
                DefaultEmojiPickerRenderer emojiPickerRenderer = (DefaultEmojiPickerRenderer) ((Provider) factory.bottomEdge).invoke();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) ((Provider) factory.leftEdge).invoke();
                // ThreadedMessagesNode shares many dependency types with MessagesNode in case 21.
                // It takes an app navigation state service and coroutine dispatchers instead of
                // the context, scope, media player, knock requests banner renderer, content
                // validation cache and timeline controller.
                return new ThreadedMessagesNode(context, plugins, room, analyticsService, messageComposerPresenterFactory, timelinePresenterFactory, messagesPresenterFactory, actionListPresenterFactory, factories, permalinkParser, appNavigationStateService, roomMemberModerationRenderer, emojiPickerRenderer, coroutineDispatchers);
            }
            case 27: {
                // The single value must be a ThreadsListPresenter, read from a
                // SignedOutNode.MetroFactory holder.
                ThreadsListPresenter presenter = (ThreadsListPresenter) ((SignedOutNode.MetroFactory) delegateFactory).presenterFactory.invoke();
                return new ThreadsListNode(context, plugins, presenter);
            }
            case 28: {
                ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
                // The debug info node gets a clipboard helper and a toast helper, read in that
                // order from the ShareNode.MetroFactory holder.
                ClipboardHelper clipboardHelper = (ClipboardHelper) factory.presenterFactory.invoke();
                AndroidToastHelper toastHelper = (AndroidToastHelper) factory.roomSelectEntryPoint.invoke();
                return new EventDebugInfoNode(context, plugins, clipboardHelper, toastHelper);
            }
            default: {
                // Reached by every classId outside 0 to 28. For example, classId 29 or -1 with a
                // ShareNode.MetroFactory holder yields a CreatePollNode, while any other holder
                // type throws ClassCastException at this cast.
                ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
                CreatePollPresenter$Factory$Impl presenterFactory = (CreatePollPresenter$Factory$Impl) factory.presenterFactory.invoke();
                // As in cases 1 and 2, the second ShareNode.MetroFactory value must be an
                // AnalyticsService, given to the poll node after its presenter factory.
                AnalyticsService analyticsService = (AnalyticsService) factory.roomSelectEntryPoint.invoke();
                return new CreatePollNode(context, plugins, presenterFactory, analyticsService);
            }
        }
    }
}
