package org.unifiedpush.android.connector.internal

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import io.element.android.libraries.designsystem.atomic.organisms.NumberedListOrganism
import kotlinx.collections.immutable.ImmutableList

/** App calls that the minifier merged under the UnifiedPush connector's `InternalPushServiceConnection$Event$Message`. */
object InternalPushServiceConnectionEventMessageMerged {
    /** [NumberedListOrganism], with the flags first as the restart lambdas call it. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun NumberedListOrganism(changed: Int, defaults: Int, composer: Composer, modifier: Modifier?, items: ImmutableList<*>) {
        ComposeUpdater.call(composer) {
            NumberedListOrganism(items as ImmutableList<AnnotatedString>, modifier ?: Modifier)
        }
    }

    @JvmStatic
    fun ForceOrientationInMobileDevices(changed: Int, composer: Composer) {
        ComposeUpdater.call(composer) { io.element.android.libraries.designsystem.utils.ForceOrientationInMobileDevices() }
    }
}
