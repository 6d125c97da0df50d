/*
 * Builds one of two objects per invoke, picked by classId: id 0 makes a
 * DefaultApplicationInfoLogger from the context and RustSdkMetadata, and any other id makes a
 * DefaultTuBodyVpnController from the context and a CoroutineScope. Both branches read the same
 * two fields, so the second provider must yield whatever type the chosen branch casts it to.
 */
package io.element.android.x.info;

import android.content.Context;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.Factory;
import dev.zacsweers.metro.internal.InstanceFactory;

import io.element.android.libraries.matrix.impl.RustSdkMetadata;
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController;

import kotlinx.coroutines.CoroutineScope;

public final class DefaultApplicationInfoLogger$MetroFactory implements Factory {
   public final int classId;
   public final InstanceFactory context;
   public final Provider sdkMetadata;

   public DefaultApplicationInfoLogger$MetroFactory(InstanceFactory factory, Provider provider, int id) {
      this.classId = id;
      this.context = factory;
      this.sdkMetadata = provider;
   }

   @Override
   public final Object invoke() {
      switch(this.classId) {
      case 0:
         Context loggerContext = (Context)this.context.invoke();
         RustSdkMetadata metadata = (RustSdkMetadata)this.sdkMetadata.invoke();
         // Calling getClass() on each dependency throws NullPointerException if a provider
         // returned null, before the constructor runs.
         loggerContext.getClass();
         metadata.getClass();
         return new DefaultApplicationInfoLogger(loggerContext, metadata);
      default:
         Context vpnContext = (Context)this.context.invoke();
         CoroutineScope scope = (CoroutineScope)this.sdkMetadata.invoke();
         vpnContext.getClass();
         scope.getClass();
         return new DefaultTuBodyVpnController(vpnContext, scope);
      }
   }
}
