package io.element.android.features.call.impl.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.element.android.features.call.impl.utils.CallE2eeStatus
import ua.tubody.messenger.R

/**
 * The glyph of a call's encryption [status], [size] dp wide, in [color]: a clock while it is being
 * checked or waits for participants, a lock while the media is verified, a solid lock once every
 * participant is keyed (else the plain lock), an error mark on failure.
 */
@Composable
fun StatusGlyph(status: CallE2eeStatus, color: Color, size: Int) {
    val icon = when (status) {
        CallE2eeStatus.Checking, CallE2eeStatus.WaitingForParticipants -> R.drawable.ic_compound_time
        CallE2eeStatus.VerifyingMedia -> R.drawable.ic_compound_lock
        is CallE2eeStatus.Encrypted -> if (status.allParticipantsKeyed) R.drawable.ic_compound_lock_solid else R.drawable.ic_compound_lock
        is CallE2eeStatus.Failed -> R.drawable.ic_compound_error_solid
    }
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        tint = color,
        modifier = Modifier.size(size.dp),
    )
}
