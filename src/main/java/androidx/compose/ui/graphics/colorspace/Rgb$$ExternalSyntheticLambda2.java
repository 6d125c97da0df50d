package androidx.compose.ui.graphics.colorspace;

import android.view.autofill.AutofillId;

/** Outlined API-level helper that the minifier left under this name. */
public final class Rgb$$ExternalSyntheticLambda2 {
    private Rgb$$ExternalSyntheticLambda2() {
    }

    /** The wrapped platform object as the {@link AutofillId} it is. */
    public static AutofillId m_4(Object wrapped) {
        return (AutofillId) wrapped;
    }
}
