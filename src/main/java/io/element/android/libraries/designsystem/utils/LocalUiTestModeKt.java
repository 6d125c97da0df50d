/*
 * Declares the LocalUiTestMode static composition local. Its default value is built by
 * TuBodyLiquidKt$$ExternalSyntheticLambda1 with id 2.
 */
package io.element.android.libraries.designsystem.utils;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import io.element.android.libraries.designsystem.theme.TuBodyLiquidKt$$ExternalSyntheticLambda1;

public abstract class LocalUiTestModeKt {
    public static final StaticProvidableCompositionLocal LocalUiTestMode = new StaticProvidableCompositionLocal(new TuBodyLiquidKt$$ExternalSyntheticLambda1(2));
}
