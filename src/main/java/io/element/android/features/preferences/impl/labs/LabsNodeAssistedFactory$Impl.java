/*
 * Builds Appyx Node instances, choosing the node class by an integer classId fixed at
 * construction. The delegate stored with it is an object whose fields hold Metro Provider
 * instances. On each call, create casts the delegate to the type its classId expects, invokes one
 * or more of those providers, and casts each result to a concrete dependency. It then passes those
 * dependencies, with the build context and plugin list, to the node's constructor. The two final
 * fields are the only state kept, so every call invokes the providers again. A classId paired with
 * an unsuitable delegate is accepted at construction and fails only when create runs.
 */
package io.element.android.features.preferences.impl.labs;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import dev.zacsweers.metro.Provider;

import io.element.android.appnav.loggedin.LoggedInNode;
import io.element.android.features.deactivation.impl.DefaultAccountDeactivationEntryPoint;
import io.element.android.features.joinroom.impl.JoinRoomFlowNode;
import io.element.android.features.licenses.impl.DefaultOpenSourcesLicensesEntryPoint;
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint;
import io.element.android.features.logout.impl.DefaultLogoutEntryPoint;
import io.element.android.features.logout.impl.LogoutNode;
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer;
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint;
import io.element.android.features.poll.impl.history.PollHistoryFlowNode;
import io.element.android.features.poll.impl.history.PollHistoryNode;
import io.element.android.features.poll.impl.history.PollHistoryPresenter;
import io.element.android.features.preferences.impl.PreferencesFlowNode;
import io.element.android.features.preferences.impl.about.AboutNode;
import io.element.android.features.preferences.impl.about.AboutPresenter;
import io.element.android.features.preferences.impl.accounts.AccountsManagementNode;
import io.element.android.features.preferences.impl.accounts.AccountsManagementPresenter;
import io.element.android.features.preferences.impl.admin.AdminPanelNode;
import io.element.android.features.preferences.impl.admin.AdminPanelPresenter;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsNode;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsPresenter;
import io.element.android.features.preferences.impl.appearance.AppearanceNode;
import io.element.android.features.preferences.impl.appearance.AppearancePresenter;
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersNode;
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersPresenter;
import io.element.android.features.preferences.impl.cabinet.CabinetNode;
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode;
import io.element.android.features.preferences.impl.developer.DeveloperSettingsPresenter$Factory$Impl;
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer;
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode;
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPresenter;
import io.element.android.features.preferences.impl.devices.ActiveDevicesNode;
import io.element.android.features.preferences.impl.devices.ActiveDevicesPresenter;
import io.element.android.features.preferences.impl.general.GeneralSettingsNode;
import io.element.android.features.preferences.impl.location.LocationSettingsNode;
import io.element.android.features.preferences.impl.location.LocationSettingsPresenter;
import io.element.android.features.preferences.impl.mail.TuBodyMailNode;
import io.element.android.features.preferences.impl.mail.TuBodyMailPresenter;
import io.element.android.features.preferences.impl.media.MediaSettingsNode;
import io.element.android.features.preferences.impl.media.MediaSettingsPresenter;
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeNode;
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizePresenter;
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyNode;
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyPresenter;
import io.element.android.features.preferences.impl.notifications.NotificationSettingsNode;
import io.element.android.features.preferences.impl.notifications.NotificationSettingsPresenter;
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingNode;
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter;
import io.element.android.features.preferences.impl.privacy.PrivacySettingsNode;
import io.element.android.features.preferences.impl.privacy.PrivacySettingsPresenter;
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceNode;
import io.element.android.features.preferences.impl.rewards.ProfileAppearancePresenter;
import io.element.android.features.preferences.impl.rewards.PromoCodesNode;
import io.element.android.features.preferences.impl.rewards.PromoCodesPresenter;
import io.element.android.features.preferences.impl.root.DefaultVersionFormatter;
import io.element.android.features.preferences.impl.root.PreferencesRootNode;
import io.element.android.features.preferences.impl.root.PreferencesRootPresenter;
import io.element.android.features.preferences.impl.update.UpdateNode;
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileNode;
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfilePresenter$Factory$Impl;
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorPresenter;
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileAnketaNode;
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileNode;
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter;
import io.element.android.features.share.impl.ShareNode;
import io.element.android.features.signedout.impl.SignedOutNode;
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint;
import io.element.android.libraries.architecture.AssistedNodeFactory;
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder;
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint;
import io.element.android.libraries.mediaviewer.impl.fileviewer.DefaultFileViewerEntryPoint;
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore;
import io.element.android.libraries.troubleshoot.impl.DefaultNotificationTroubleShootEntryPoint;
import io.element.android.libraries.troubleshoot.impl.history.DefaultPushHistoryEntryPoint;
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository;
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController;

import java.util.List;

import org.maplibre.compose.map.MapStyleState;

/** Shared node factory: classId selects which node is built from which delegate factory. */
public final class LabsNodeAssistedFactory$Impl implements AssistedNodeFactory {
  /**
   * Selects the branch in create. Values 0 through 28 have explicit cases. Every other int,
   * including 29 and any negative value, reaches the default branch that builds TuBodyProfileNode.
   * It is public and final, so it cannot change for the life of the instance.
   */
  public final int classId;

  /**
   * Held as Object because its real type differs by classId. It is one of five MetroFactory types
   * (LoggedInNode, SignedOutNode, LogoutNode, ShareNode, JoinRoomFlowNode), or a MapStyleState for
   * case 3. A null delegate passes any cast in create and then fails with NullPointerException on
   * the first field read, since every branch reads at least one field.
   */
  public final Object delegateFactory;

  /**
   * Stores both values without any check, so the pairing is validated only by the casts in create.
   * For example, classId 0 with a ShareNode.MetroFactory is accepted here and throws
   * ClassCastException on the first create call.
   */
  public LabsNodeAssistedFactory$Impl(final int classId, final Object delegateFactory) {
    this.classId = classId;
    this.delegateFactory = delegateFactory;
  }

  /**
   * Every branch passes buildContext and plugins through untouched as the first two constructor
   * arguments. Each branch reads the delegate's provider fields afresh and invokes them, so
   * repeated calls receive whatever the providers return per invocation rather than anything
   * cached here.
   */
  @Override
  public final Node create(final BuildContext buildContext, final List plugins) {
    // Branches group by delegate type. LoggedInNode.MetroFactory serves 0, 2, 6, 8, 17, 21, 24 and
    // 26. SignedOutNode.MetroFactory serves 1, 5, 7, 13, 16, 20 and 23. LogoutNode.MetroFactory
    // serves 4, 9, 15, 19, 22, 25 and default. ShareNode.MetroFactory serves 10, 11, 12, 18, 27
    // and 28. JoinRoomFlowNode.MetroFactory serves 14, and MapStyleState serves 3.
    switch(classId) {
      case 0:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        // loggedInPresenter is the only provider read from a LoggedInNode delegate. Across its
        // eight cases the result is cast to eight different types, so what it yields depends on
        // which delegate instance was paired with the classId, not on the field name.
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        // The cast is checked at runtime: any non-null result that is not a LabsPresenter throws
        // ClassCastException before a node exists. A null result passes the cast and reaches the
        // LabsNode constructor as null.
        LabsPresenter presenter = (LabsPresenter) loggedInPresenterProvider.invoke();
        return new LabsNode(buildContext, plugins, presenter);
      }
      // Builds the poll-history flow node from a create-poll entry point rather than a presenter.
      // The entry point comes from the SignedOutNode delegate's presenterFactory provider.
      case 1:{
        final SignedOutNode.MetroFactory factory = (SignedOutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        DefaultCreatePollEntryPoint createPollEntryPoint = (DefaultCreatePollEntryPoint) presenterFactoryProvider.invoke();
        return new PollHistoryFlowNode(buildContext, plugins, createPollEntryPoint);
      }
      // Uses the same delegate type and field as case 0, but casts the result to
      // PollHistoryPresenter. The instance given with classId 2 must therefore provide that type.
      case 2:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        PollHistoryPresenter presenter = (PollHistoryPresenter) loggedInPresenterProvider.invoke();
        return new PollHistoryNode(buildContext, plugins, presenter);
      }
      // The only branch with nine dependencies, all read from fields of a MapStyleState delegate.
      // Each field is cast to Provider as it is read, so a field holding anything else throws
      // ClassCastException before any provider runs.
      case 3:{
        // Fields map to dependencies as follows: layersState$delegate gives the file viewer and
        // baseStyleState$delegate the media viewer. loadStateState gives logout, loadStates
        // licenses and publishedResources account deactivation. sourcesState$delegate gives push
        // history, loadedStyle outgoing verification, owner the lock screen and declarations
        // troubleshooting.
        final MapStyleState state = (MapStyleState) delegateFactory;
        final Provider fileViewerProvider = (Provider) state.layersState$delegate;
        final Provider mediaViewerProvider = (Provider) state.baseStyleState$delegate;
        final Provider logoutProvider = (Provider) state.loadStateState;
        final Provider licensesProvider = (Provider) state.loadStates;
        final Provider accountDeactivationProvider = (Provider) state.publishedResources;
        final Provider pushHistoryProvider = (Provider) state.sourcesState$delegate;
        final Provider outgoingVerificationProvider = (Provider) state.loadedStyle;
        final Provider lockScreenProvider = (Provider) state.owner;
        final Provider troubleShootProvider = (Provider) state.declarations;
        // Providers are invoked in PreferencesFlowNode's parameter order, not the order the fields
        // were read above. If one provider throws, those later in this sequence are never invoked.
        DefaultLockScreenEntryPoint lockScreenEntryPoint = (DefaultLockScreenEntryPoint) lockScreenProvider.invoke();
        DefaultNotificationTroubleShootEntryPoint notificationTroubleShootEntryPoint = (DefaultNotificationTroubleShootEntryPoint) troubleShootProvider.invoke();
        DefaultOutgoingVerificationEntryPoint outgoingVerificationEntryPoint = (DefaultOutgoingVerificationEntryPoint) outgoingVerificationProvider.invoke();
        DefaultPushHistoryEntryPoint pushHistoryEntryPoint = (DefaultPushHistoryEntryPoint) pushHistoryProvider.invoke();
        DefaultFileViewerEntryPoint fileViewerEntryPoint = (DefaultFileViewerEntryPoint) fileViewerProvider.invoke();
        DefaultMediaViewerEntryPoint mediaViewerEntryPoint = (DefaultMediaViewerEntryPoint) mediaViewerProvider.invoke();
        DefaultLogoutEntryPoint logoutEntryPoint = (DefaultLogoutEntryPoint) logoutProvider.invoke();
        DefaultOpenSourcesLicensesEntryPoint openSourcesLicensesEntryPoint = (DefaultOpenSourcesLicensesEntryPoint) licensesProvider.invoke();
        DefaultAccountDeactivationEntryPoint accountDeactivationEntryPoint = (DefaultAccountDeactivationEntryPoint) accountDeactivationProvider.invoke();
        return new PreferencesFlowNode(buildContext, plugins, lockScreenEntryPoint, notificationTroubleShootEntryPoint, outgoingVerificationEntryPoint, pushHistoryEntryPoint, fileViewerEntryPoint, mediaViewerEntryPoint, logoutEntryPoint, openSourcesLicensesEntryPoint, accountDeactivationEntryPoint);
      }
      // Like every LogoutNode.MetroFactory case, this reads only the presenterFactory provider and
      // casts its result to the screen's presenter, here AboutPresenter.
      case 4:{
        final LogoutNode.MetroFactory factory = (LogoutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        AboutPresenter presenter = (AboutPresenter) presenterFactoryProvider.invoke();
        return new AboutNode(buildContext, plugins, presenter);
      }
      // The same presenterFactory field that supplied a create-poll entry point in case 1 must
      // here supply an AccountsManagementPresenter.
      case 5:{
        final SignedOutNode.MetroFactory factory = (SignedOutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        AccountsManagementPresenter presenter = (AccountsManagementPresenter) presenterFactoryProvider.invoke();
        return new AccountsManagementNode(buildContext, plugins, presenter);
      }
      // The admin panel node is built from the LoggedInNode delegate's loggedInPresenter provider.
      case 6:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        AdminPanelPresenter presenter = (AdminPanelPresenter) loggedInPresenterProvider.invoke();
        return new AdminPanelNode(buildContext, plugins, presenter);
      }
      // The analytics settings presenter comes from a SignedOutNode delegate.
      case 7:{
        final SignedOutNode.MetroFactory factory = (SignedOutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        AnalyticsSettingsPresenter presenter = (AnalyticsSettingsPresenter) presenterFactoryProvider.invoke();
        return new AnalyticsSettingsNode(buildContext, plugins, presenter);
      }
      // The appearance presenter comes from the LoggedInNode delegate.
      case 8:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        AppearancePresenter presenter = (AppearancePresenter) loggedInPresenterProvider.invoke();
        return new AppearanceNode(buildContext, plugins, presenter);
      }
      // The blocked-users presenter comes from a LogoutNode delegate.
      case 9:{
        final LogoutNode.MetroFactory factory = (LogoutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        BlockedUsersPresenter presenter = (BlockedUsersPresenter) presenterFactoryProvider.invoke();
        return new BlockedUsersNode(buildContext, plugins, presenter);
      }
      // Each ShareNode.MetroFactory case reads two providers. Here presenterFactory yields a
      // DefaultTuBodyVpnController and roomSelectEntryPoint a DefaultTuBodyMailRepository. They
      // are invoked in CabinetNode's argument order: controller first, then repository.
      case 10:{
        final ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
        final Provider roomSelectEntryPointProvider = factory.roomSelectEntryPoint;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        DefaultTuBodyVpnController vpnController = (DefaultTuBodyVpnController) presenterFactoryProvider.invoke();
        DefaultTuBodyMailRepository mailRepository = (DefaultTuBodyMailRepository) roomSelectEntryPointProvider.invoke();
        return new CabinetNode(buildContext, plugins, vpnController, mailRepository);
      }
      // DeveloperSettingsNode receives a presenter factory instead of a built presenter.
      // roomSelectEntryPoint supplies the extra-options renderer.
      case 11:{
        final ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
        final Provider roomSelectEntryPointProvider = factory.roomSelectEntryPoint;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        DeveloperSettingsPresenter$Factory$Impl presenterFactory = (DeveloperSettingsPresenter$Factory$Impl) presenterFactoryProvider.invoke();
        NoopExtraDeveloperOptionsRenderer extraDeveloperOptionsRender = (NoopExtraDeveloperOptionsRenderer) roomSelectEntryPointProvider.invoke();
        return new DeveloperSettingsNode(buildContext, plugins, presenterFactory, extraDeveloperOptionsRender);
      }
      // Shares its renderer type with case 11: both cast the roomSelectEntryPoint result to
      // NoopExtraDeveloperOptionsRenderer. Here presenterFactory yields the presenter itself
      // rather than a factory.
      case 12:{
        final ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
        final Provider roomSelectEntryPointProvider = factory.roomSelectEntryPoint;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        AppDeveloperSettingsPresenter presenter = (AppDeveloperSettingsPresenter) presenterFactoryProvider.invoke();
        NoopExtraDeveloperOptionsRenderer extraDeveloperOptionsRender = (NoopExtraDeveloperOptionsRenderer) roomSelectEntryPointProvider.invoke();
        return new AppDeveloperSettingsNode(buildContext, plugins, presenter, extraDeveloperOptionsRender);
      }
      // The active-devices presenter comes from a SignedOutNode delegate.
      case 13:{
        final SignedOutNode.MetroFactory factory = (SignedOutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        ActiveDevicesPresenter presenter = (ActiveDevicesPresenter) presenterFactoryProvider.invoke();
        return new ActiveDevicesNode(buildContext, plugins, presenter);
      }
      // The only case using JoinRoomFlowNode.MetroFactory. It reads three providers
      // (declineAndBlockEntryPoint, acceptDeclineInviteView and presenterFactory), whose local
      // names do not match the types their results are cast to below.
      case 14:{
        final JoinRoomFlowNode.MetroFactory factory = (JoinRoomFlowNode.MetroFactory) delegateFactory;
        final Provider declineAndBlockPresenterProvider = factory.declineAndBlockEntryPoint;
        final Provider acceptDeclineInvitePresenterProvider = factory.acceptDeclineInviteView;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        // Providers are invoked in GeneralSettingsNode's argument order. presenterFactory yields a
        // ModerationAndSafetyPresenter, acceptDeclineInviteView a LabsPresenter and
        // declineAndBlockEntryPoint a DefaultAppPreferencesStore. Case 19 casts to the same
        // presenter type but draws it from a LogoutNode delegate.
        ModerationAndSafetyPresenter presenter = (ModerationAndSafetyPresenter) presenterFactoryProvider.invoke();
        LabsPresenter labsPresenter = (LabsPresenter) acceptDeclineInvitePresenterProvider.invoke();
        DefaultAppPreferencesStore preferencesStore = (DefaultAppPreferencesStore) declineAndBlockPresenterProvider.invoke();
        return new GeneralSettingsNode(buildContext, plugins, presenter, labsPresenter, preferencesStore);
      }
      // The location settings presenter comes from a LogoutNode delegate.
      case 15:{
        final LogoutNode.MetroFactory factory = (LogoutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        LocationSettingsPresenter presenter = (LocationSettingsPresenter) presenterFactoryProvider.invoke();
        return new LocationSettingsNode(buildContext, plugins, presenter);
      }
      // TuBodyMailPresenter comes from the SignedOutNode delegate's presenterFactory provider.
      case 16:{
        final SignedOutNode.MetroFactory factory = (SignedOutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        TuBodyMailPresenter presenter = (TuBodyMailPresenter) presenterFactoryProvider.invoke();
        return new TuBodyMailNode(buildContext, plugins, presenter);
      }
      // The media settings presenter comes from the LoggedInNode delegate.
      case 17:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        MediaSettingsPresenter presenter = (MediaSettingsPresenter) loggedInPresenterProvider.invoke();
        return new MediaSettingsNode(buildContext, plugins, presenter);
      }
      // MessageTextSizeNode receives two dependencies: a presenter from presenterFactory and a
      // DefaultTimelineSampleRenderer from roomSelectEntryPoint, invoked in that order.
      case 18:{
        final ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
        final Provider roomSelectEntryPointProvider = factory.roomSelectEntryPoint;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        MessageTextSizePresenter presenter = (MessageTextSizePresenter) presenterFactoryProvider.invoke();
        DefaultTimelineSampleRenderer messageRenderer = (DefaultTimelineSampleRenderer) roomSelectEntryPointProvider.invoke();
        return new MessageTextSizeNode(buildContext, plugins, presenter, messageRenderer);
      }
      // The presenter type matches case 14's, but this branch builds ModerationAndSafetyNode from
      // a LogoutNode delegate.
      case 19:{
        final LogoutNode.MetroFactory factory = (LogoutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        ModerationAndSafetyPresenter presenter = (ModerationAndSafetyPresenter) presenterFactoryProvider.invoke();
        return new ModerationAndSafetyNode(buildContext, plugins, presenter);
      }
      // The notification settings presenter comes from a SignedOutNode delegate.
      case 20:{
        final SignedOutNode.MetroFactory factory = (SignedOutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        NotificationSettingsPresenter presenter = (NotificationSettingsPresenter) presenterFactoryProvider.invoke();
        return new NotificationSettingsNode(buildContext, plugins, presenter);
      }
      // As in cases 11 and 27, the node receives a factory instead of a ready presenter. Here it
      // comes from the LoggedInNode delegate's loggedInPresenter provider.
      case 21:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        EditDefaultNotificationSettingPresenter.Factory.Impl presenterFactory = (EditDefaultNotificationSettingPresenter.Factory.Impl) loggedInPresenterProvider.invoke();
        return new EditDefaultNotificationSettingNode(buildContext, plugins, presenterFactory);
      }
      // The privacy settings presenter comes from a LogoutNode delegate.
      case 22:{
        final LogoutNode.MetroFactory factory = (LogoutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        PrivacySettingsPresenter presenter = (PrivacySettingsPresenter) presenterFactoryProvider.invoke();
        return new PrivacySettingsNode(buildContext, plugins, presenter);
      }
      // The profile appearance presenter comes from a SignedOutNode delegate.
      case 23:{
        final SignedOutNode.MetroFactory factory = (SignedOutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        ProfileAppearancePresenter presenter = (ProfileAppearancePresenter) presenterFactoryProvider.invoke();
        return new ProfileAppearanceNode(buildContext, plugins, presenter);
      }
      // The promo-codes presenter comes from the LoggedInNode delegate.
      case 24:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        PromoCodesPresenter presenter = (PromoCodesPresenter) loggedInPresenterProvider.invoke();
        return new PromoCodesNode(buildContext, plugins, presenter);
      }
      // The root preferences node is built from a LogoutNode delegate's presenter.
      case 25:{
        final LogoutNode.MetroFactory factory = (LogoutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        PreferencesRootPresenter presenter = (PreferencesRootPresenter) presenterFactoryProvider.invoke();
        return new PreferencesRootNode(buildContext, plugins, presenter);
      }
      // UpdateNode receives a DefaultVersionFormatter, not a presenter, from the loggedInPresenter
      // provider.
      case 26:{
        final LoggedInNode.MetroFactory factory = (LoggedInNode.MetroFactory) delegateFactory;
        final Provider loggedInPresenterProvider = factory.loggedInPresenter;
        DefaultVersionFormatter versionFormatter = (DefaultVersionFormatter) loggedInPresenterProvider.invoke();
        return new UpdateNode(buildContext, plugins, versionFormatter);
      }
      // A presenter factory comes from presenterFactory and a DefaultPermalinkBuilder from
      // roomSelectEntryPoint. Both go to EditUserProfileNode in that order.
      case 27:{
        final ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
        final Provider roomSelectEntryPointProvider = factory.roomSelectEntryPoint;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        EditUserProfilePresenter$Factory$Impl presenterFactory = (EditUserProfilePresenter$Factory$Impl) presenterFactoryProvider.invoke();
        DefaultPermalinkBuilder permalinkBuilder = (DefaultPermalinkBuilder) roomSelectEntryPointProvider.invoke();
        return new EditUserProfileNode(buildContext, plugins, presenterFactory, permalinkBuilder);
      }
      // The presenter comes from presenterFactory. The DefaultEmojiPickerRenderer from
      // roomSelectEntryPoint is passed as the node's emoji picker argument.
      case 28:{
        final ShareNode.MetroFactory factory = (ShareNode.MetroFactory) delegateFactory;
        final Provider roomSelectEntryPointProvider = factory.roomSelectEntryPoint;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        TuBodyProfileEditorPresenter presenter = (TuBodyProfileEditorPresenter) presenterFactoryProvider.invoke();
        DefaultEmojiPickerRenderer emojiPickerLauncher = (DefaultEmojiPickerRenderer) roomSelectEntryPointProvider.invoke();
        return new TuBodyProfileAnketaNode(buildContext, plugins, presenter, emojiPickerLauncher);
      }
      // Catches classId 29 and every value outside 0 through 28, so an unknown id raises no error
      // by itself. It builds TuBodyProfileNode when the delegate is a LogoutNode.MetroFactory and
      // throws ClassCastException for any other delegate type.
      default:{
        final LogoutNode.MetroFactory factory = (LogoutNode.MetroFactory) delegateFactory;
        final Provider presenterFactoryProvider = factory.presenterFactory;
        TuBodyProfilePresenter presenter = (TuBodyProfilePresenter) presenterFactoryProvider.invoke();
        return new TuBodyProfileNode(buildContext, plugins, presenter);
      }
    }
  }
}
