/*
 * Turns the analytics preferences presenter's output into an AnalyticsSettingsState. It runs that
 * presenter inside a replace group, wraps the resulting AnalyticsPreferencesState, and returns the
 * wrapper.
 */
package io.element.android.features.preferences.impl.analytics;

import androidx.compose.runtime.Composer;

import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesState;
import io.element.android.libraries.architecture.Presenter;

public final class AnalyticsSettingsPresenter implements Presenter {
   public final Presenter analyticsPreferencesPresenter;

   public AnalyticsSettingsPresenter(Presenter analyticsPreferencesPresenter) {
      this.analyticsPreferencesPresenter = analyticsPreferencesPresenter;
   }

   @Override
   public final Object present(Composer composer, int changed) {
      composer.startReplaceGroup(268225613);
      // The inner presenter always receives changed flags of 0, whatever flags this method was
      // called with.
      AnalyticsPreferencesState preferencesState = (AnalyticsPreferencesState) analyticsPreferencesPresenter.present(composer, 0);
      AnalyticsSettingsState state = new AnalyticsSettingsState(preferencesState);
      composer.endReplaceGroup();
      return state;
   }
}
