/*
 * Serves as one factory for many unrelated types. The id fixed at construction picks a branch in
 * invoke, which pulls one dependency from the stored factory and wraps it in a new object. The
 * stored factory must be of the concrete class that branch casts to, or invoke throws
 * ClassCastException. Some branches are fed by other instances of this same class, so those
 * instances must be built with matching ids.
 */
package io.element.android.x.oidc;

import android.content.res.Resources;

import coil3.memory.MemoryCacheServiceMerged;

import com.google.android.gms.tasks.zzaaMerged;

import dev.zacsweers.metro.internal.Factory;

import io.element.android.appnav.intent.IntentResolver;
import io.element.android.appnav.loggedin.SecretChatRegistrySync;
import io.element.android.features.forward.impl.DefaultForwardEntryPoint$MetroFactory;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom;
import io.element.android.features.knockrequests.impl.banner.DefaultKnockRequestsBannerRenderer;
import io.element.android.features.licenses.impl.list.DependencyLicensesListPresenter;
import io.element.android.features.logout.impl.DefaultLogoutUseCase;
import io.element.android.features.messages.impl.link.LinkPresenter;
import io.element.android.features.messages.impl.timeline.DefaultHtmlConverterProvider;
import io.element.android.features.migration.impl.DefaultMigrationStore;
import io.element.android.features.migration.impl.MigrationPresenter;
import io.element.android.features.migration.impl.migrations.AppMigration01;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsPresenter;
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover;
import io.element.android.features.share.impl.DefaultOnSharedData;
import io.element.android.features.knockrequests.impl.list.KnockRequestsListPresenter;
import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.featureflag.impl.PreferencesFeatureFlagProvider;
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools;
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider;
import io.element.android.features.licenses.impl.list.LicensesProvider;
import io.element.android.libraries.mediaupload.impl.VideoCompressor$MetroFactory;
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser;
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore;
import io.element.android.libraries.push.impl.store.DefaultPushDataStore;
import io.element.android.libraries.pushproviders.firebase.DefaultIsPlayServiceAvailable;
import io.element.android.libraries.pushproviders.firebase.DefaultRegisterFirebaseSession;
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore;
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret;
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider;
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider;
import io.element.android.x.di.AppBindingContainer;

import kotlin.collections.builders.SetBuilder;
import kotlin.reflect.jvm.internal.CreateKCallableVisitorMerged;

import kotlinx.io.files.NioMoverAdapter;

import okio.ByteStringCompanionMerged;

import org.jsoup.safety.CleanerMerged;

public final class DefaultOAuthRedirectUrlProvider$MetroFactory implements Factory<Object> {
   /**
    * Selects the switch branch in invoke; values outside 0 to 16 take the default branch.
    */
   public final int classId;
   /**
    * The single upstream factory; its real class depends on classId, and each branch casts it to
    * the type it expects.
    */
   public final Factory stringProvider;

   // The mxc tools factory is accepted but not used.
   public DefaultOAuthRedirectUrlProvider$MetroFactory(DefaultMxcTools.MetroFactory factory, DefaultOAuthUrlParser.MetroFactory stringProvider) {
      // Fixing the id at 16 sends invoke to the DefaultPushClientSecret branch, which casts the
      // stored factory back to DefaultOAuthUrlParser.MetroFactory, the type this constructor
      // takes.
      this.classId = 16;
      this.stringProvider = stringProvider;
   }

   /**
    * General form: the caller must pair each id with a factory of the class that branch casts to,
    * because nothing checks the pairing until invoke runs.
    */
   public DefaultOAuthRedirectUrlProvider$MetroFactory(Factory factory, int id) {
      this.classId = id;
      this.stringProvider = factory;
   }

   @Override
   public final Object invoke() {
      // Every branch invokes the stored factory once and builds a new object around its result; a
      // mismatched factory class surfaces here as ClassCastException.
      switch(this.classId) {
      case 0:
         // Needs the stored instance of this class to be on the default branch, the only one
         // returning AndroidStringProvider; any other id yields a type that fails this cast.
         return new DefaultOAuthRedirectUrlProvider((AndroidStringProvider)((DefaultOAuthRedirectUrlProvider$MetroFactory)this.stringProvider).invoke());
      case 1:
         return new MigrationPresenter(1, (DefaultMigrationStore)((DefaultKnockRoom.MetroFactory)this.stringProvider).invoke());
      case 2:
         return new DefaultKnockRequestsBannerRenderer((KnockRequestsListPresenter)((DefaultLogoutUseCase.MetroFactory)this.stringProvider).invoke());
      case 3:
         return new DependencyLicensesListPresenter((LicensesProvider)((DefaultLogoutUseCase.MetroFactory)this.stringProvider).invoke());
      case 4:
         return new LinkPresenter((ByteStringCompanionMerged)((DefaultForwardEntryPoint$MetroFactory)this.stringProvider).invoke());
      case 5:
         return new DefaultHtmlConverterProvider((MentionSpanProvider)((SecretChatRegistrySync.MetroFactory)this.stringProvider).invoke());
      case 6:
         return new zzaaMerged(24, (MemoryCacheServiceMerged)((DefaultKnockRoom.MetroFactory)this.stringProvider).invoke());
      case 7:
         return new AppMigration01((DefaultLogFilesRemover)((DefaultLogoutUseCase.MetroFactory)this.stringProvider).invoke());
      case 8:
         return new AnalyticsSettingsPresenter((Presenter)((DefaultLogoutUseCase.MetroFactory)this.stringProvider).invoke());
      case 9:
         return new CleanerMerged((zzaaMerged)((VideoCompressor$MetroFactory)this.stringProvider).invoke());
      case 10:
         PreferencesFeatureFlagProvider flagProvider = (PreferencesFeatureFlagProvider)((DefaultOnSharedData.MetroFactory)this.stringProvider).invoke();
         // Wraps the single flag provider in a one-element set built through Kotlin's SetBuilder;
         // a fresh set is made on each call.
         SetBuilder builder = new SetBuilder();
         builder.add(flagProvider);
         return builder.build();
      case 11:
         return new CleanerMerged((CreateKCallableVisitorMerged)((DefaultOAuthUrlParser.MetroFactory)this.stringProvider).invoke());
      case 12:
         return new DefaultMutableBatteryOptimizationStore((DefaultPushDataStore)((IntentResolver.MetroFactory)this.stringProvider).invoke());
      case 13:
         return new CleanerMerged(((DefaultOAuthUrlParser.MetroFactory)this.stringProvider).invoke());
      case 14:
         // The stored instance of this class must be on id 9, 11 or 13, the only branches that
         // return CleanerMerged.
         return new CreateKCallableVisitorMerged(8, (CleanerMerged)((DefaultOAuthRedirectUrlProvider$MetroFactory)this.stringProvider).invoke());
      case 15:
         return new DefaultRegisterFirebaseSession((DefaultIsPlayServiceAvailable)((DefaultProxyProvider.MetroFactory)this.stringProvider).invoke());
      case 16:
         // A new NioMoverAdapter is created on each call rather than taken from a factory.
         return new DefaultPushClientSecret(new NioMoverAdapter(), (DataStorePushClientSecretStore)((DefaultOAuthUrlParser.MetroFactory)this.stringProvider).invoke());
      default:
         // Reached by any id other than 0 to 16; the Resources come from the app binding
         // container's provider factory.
         return new AndroidStringProvider((Resources)((AppBindingContainer.ProvidesResourcesMetroFactory)this.stringProvider).invoke());
      }
   }
}
