package okhttp3.internal

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.AvatarColors
import io.element.android.libraries.designsystem.atomic.molecules.MembersCountMolecule
import io.element.android.libraries.designsystem.components.avatar.TextAvatar

/**
 * App calls that the minifier merged under okhttp's internal `Tags` (imported under that name;
 * okhttp's own class stays as it is).
 */
object TagsMerged {
    /** A native map runtime event's type, as its inline class prints it. */
    @JvmStatic
    fun toString_impl(type: Int): String = "RuntimeEventType(nativeValue=$type)"

    /** `TextAvatar` with its compiled parameters: the size in dp, then the composer and the flags. */
    @JvmStatic
    fun TextAvatar_RfXq3Jk(
        text: String,
        size: Float,
        colors: AvatarColors,
        contentDescription: String?,
        shape: Shape,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) { TextAvatar(text, size.dp, colors, contentDescription, shape, modifier) }
    }

    /** `MembersCountMolecule`, with the flags and the composer before the modifier (bit 1 of [defaults]: no modifier given). */
    @JvmStatic
    fun MembersCountMolecule(memberCount: Int, changed: Int, defaults: Int, composer: Composer, modifier: Modifier?) {
        ComposeUpdater.call(composer) {
            MembersCountMolecule(memberCount, if (defaults and 2 != 0 || modifier == null) Modifier else modifier)
        }
    }
}
