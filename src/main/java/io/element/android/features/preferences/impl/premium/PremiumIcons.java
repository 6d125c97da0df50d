/*
 * Holds premium vector icons that are built lazily on first access and then cached; the
 * synchronized lazy wrappers make concurrent first reads build each icon only once.
 */
package io.element.android.features.preferences.impl.premium;

import androidx.compose.ui.graphics.vector.ImageVector;

import io.element.android.features.reportroom.impl.ReportRoomPresenter$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class PremiumIcons {
    public static final Lazy Sun$delegate = LazyKt.lazy(new ReportRoomPresenter$$ExternalSyntheticLambda0(10));
    public static final Lazy Gift$delegate = LazyKt.lazy(new ReportRoomPresenter$$ExternalSyntheticLambda0(11));

    /**
     * The first call builds the gift icon and later calls return that same cached instance.
     */
    public static ImageVector getGift() {
        return (ImageVector) Gift$delegate.getValue();
    }
}
