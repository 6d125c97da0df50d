/*
 * Builds the AppearanceState that the appearance screen renders by turning four preference-store
 * flows (theme, appearance preferences, wallpaper, message text size) into Compose state and
 * pairing them with an event callback. Each flow is created once per composition slot and
 * remembered, so collectAsState keeps one collection running instead of restarting on every
 * recomposition. Each state starts from a fallback value until the store emits. The remember calls
 * read composer slots in order, so their sequence must stay the same on every call.
 */
package io.element.android.features.preferences.impl.appearance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.datastore.core.DataStore;

import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode;
import io.element.android.libraries.preferences.api.store.AppearancePreferences;
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class AppearancePresenter implements Presenter {
    public final DefaultAppPreferencesStore store;
    public final CoroutineScope scope;

    public AppearancePresenter(DefaultAppPreferencesStore defaultAppPreferencesStore, CoroutineScope coroutineScope) {
        this.store = defaultAppPreferencesStore;
        this.scope = coroutineScope;
    }

    @Override // io.element.android.libraries.architecture.Presenter
    public final AppearanceState present(Composer composer, int changed) {
        DefaultAppPreferencesStore defaultAppPreferencesStore = this.store;
        DataStore dataStore = defaultAppPreferencesStore.store;
        // Opens a replaceable group that endReplaceGroup closes just before returning; the two
        // calls must stay paired.
        composer.startReplaceGroup(-74808344);
        Object rememberedValue = composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (rememberedValue == empty) {
            rememberedValue = AppearancePresenterActions.themeFlow(defaultAppPreferencesStore);
            composer.updateRememberedValue(rememberedValue);
        }
        Flow flow = (Flow) rememberedValue;
        // Until the store emits, the theme is the default mode's stored string, which fromStored
        // below turns back into a mode.
        State collectAsState = SnapshotStateKt.collectAsState(flow, TuBodyThemeMode.DEFAULT.storedValue, null, composer, 0, 2);
        Object rememberedValue2 = composer.rememberedValue();
        if (rememberedValue2 == empty) {
            rememberedValue2 = defaultAppPreferencesStore.getAppearancePreferencesFlow();
            composer.updateRememberedValue(rememberedValue2);
        }
        State collectAsState2 = SnapshotStateKt.collectAsState((Flow) rememberedValue2, new AppearancePreferences(), null, composer, 0, 2);
        Object rememberedValue3 = composer.rememberedValue();
        if (rememberedValue3 == empty) {
            rememberedValue3 = AppearancePresenterActions.wallpaperFlow(defaultAppPreferencesStore);
            composer.updateRememberedValue(rememberedValue3);
        }
        // There is no initial value, so wallpaper is null until the first emission.
        State collectAsState3 = SnapshotStateKt.collectAsState((Flow) rememberedValue3, null, null, composer, 48, 2);
        Object rememberedValue4 = composer.rememberedValue();
        if (rememberedValue4 == empty) {
            rememberedValue4 = defaultAppPreferencesStore.getMessageTextSizeFlow();
            composer.updateRememberedValue(rememberedValue4);
        }
        // Text size reads 16 until the stored value arrives.
        State collectAsState4 = SnapshotStateKt.collectAsState((Flow) rememberedValue4, 16, null, composer, 48, 2);
        TuBodyThemeMode themeMode = TuBodyThemeMode.fromStored((String) collectAsState.getValue());
        AppearancePreferences appearancePreferences = (AppearancePreferences) collectAsState2.getValue();
        String wallpaper = (String) collectAsState3.getValue();
        int messageTextSize = ((Number) collectAsState4.getValue()).intValue();
        boolean changedInstance = composer.changedInstance(this);
        Object rememberedValue5 = composer.rememberedValue();
        // The sink is recreated only when the presenter instance changes, so views that remember
        // it see a stable function.
        if (changedInstance || rememberedValue5 == empty) {
            // Function reference to onEvent(AppearanceEvent)
            Function1 onEventReference = AppearancePresenterActions.onEvent(this);
            composer.updateRememberedValue(onEventReference);
            rememberedValue5 = onEventReference;
        }
        Function1 eventSink = (Function1) rememberedValue5;
        // The theme choices come from the fixed TUBODY_THEME_MODES list, whose order decides
        // segment positions in the view.
        AppearanceState appearanceState = new AppearanceState(themeMode, AppearancePresenterKt.TUBODY_THEME_MODES, appearancePreferences, wallpaper, messageTextSize, eventSink);
        composer.endReplaceGroup();
        return appearanceState;
    }
}
