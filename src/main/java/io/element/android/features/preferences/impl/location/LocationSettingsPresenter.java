/*
 * Builds the location settings state for Compose. A remembered producer feeds the minimum distance
 * into produced state that starts at 10. A remembered change handler is paired with that value in
 * a new LocationSettingsState on each composition. Both lambdas come from
 * LocationSettingsPresenterActions and receive this presenter.
 */
package io.element.android.features.preferences.impl.location;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;

import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LocationSettingsPresenter implements Presenter {
    public final DefaultAppPreferencesStore appPreferencesStore;
    public final CoroutineScope sessionCoroutineScope;

    public LocationSettingsPresenter(final DefaultAppPreferencesStore appPreferencesStore, final CoroutineScope sessionCoroutineScope) {
        this.appPreferencesStore = appPreferencesStore;
        this.sessionCoroutineScope = sessionCoroutineScope;
    }

    @Override
    public final LocationSettingsState present(final Composer gapComposer, final int changed) {
        // The replace group start and end must pair, so the return below comes only after
        // endReplaceGroup.
        gapComposer.startReplaceGroup(-109204571);
        final boolean changedInstance = gapComposer.changedInstance(this);
        Object rememberedValue = gapComposer.rememberedValue();
        // The producer is rebuilt only when this presenter instance changed or the slot is empty,
        // so a stable presenter gets the same lambda each time.
        if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
            gapComposer.updateRememberedValue(rememberedValue = LocationSettingsPresenterActions.distanceProducer(this));
        }
        // Until the producer sets a value, the distance reads as 10.
        final int intValue = ((Number)SnapshotStateKt.produceState(10, (Function2)rememberedValue, gapComposer, 0).getValue()).intValue();
        final boolean changedInstance2 = gapComposer.changedInstance(this);
        Object rememberedValue2 = gapComposer.rememberedValue();
        if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            // The change handler follows the same rule, recreated only for a new presenter
            // instance or an empty slot.
            rememberedValue2 = LocationSettingsPresenterActions.onDistanceChange(this);
            gapComposer.updateRememberedValue(rememberedValue2);
        }
        final LocationSettingsState locationSettingsState = new LocationSettingsState(intValue, (Function1)rememberedValue2);
        gapComposer.endReplaceGroup();
        return locationSettingsState;
    }
}
