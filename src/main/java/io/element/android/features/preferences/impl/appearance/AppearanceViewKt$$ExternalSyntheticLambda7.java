/*
 * Turns a control's value into an AppearanceEvent on the captured state's sink, with $r8$classId
 * choosing the kind. Id 0 treats the value as an index into getThemeModes() and sends
 * SetThemeMode, 1 sends SetWallpaper with a String, and any other id sends SetAnimations with a
 * Boolean.
 */
package io.element.android.features.preferences.impl.appearance;

import io.element.android.libraries.designsystem.theme.TuBodyThemeMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppearanceViewKt$$ExternalSyntheticLambda7 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ AppearanceState f$0;

    public /* synthetic */ AppearanceViewKt$$ExternalSyntheticLambda7(AppearanceState appearanceState, int i) {
        this.$r8$classId = i;
        this.f$0 = appearanceState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        int i = this.$r8$classId;
        AppearanceState appearanceState = this.f$0;
        switch (i) {
            case 0:
                int index = ((Integer) value).intValue();
                // get throws for an index outside the mode list, so callers must pass positions
                // from that same list.
                appearanceState.getEventSink().invoke(new AppearanceEvent.SetThemeMode((TuBodyThemeMode) appearanceState.getThemeModes().get(index)));
                return unit;
            case 1:
                appearanceState.getEventSink().invoke(new AppearanceEvent.SetWallpaper((String) value));
                return unit;
            default:
                appearanceState.getEventSink().invoke(new AppearanceEvent.SetAnimations(((Boolean) value).booleanValue()));
                return unit;
        }
    }
}
