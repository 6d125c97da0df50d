package coil3.decode

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntSize
import timber.log.Timber

/**
 * App and Compose calls that the minifier merged under coil's `DecodeUtils` (imported under that
 * name; coil's own object stays as it is).
 */
object DecodeUtilsMerged {
    /** The vector drawable [id], loaded by Compose in the composition that [composer] builds. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun vectorResource(id: Int, composer: Composer, changed: Int): ImageVector {
        return ComposeUpdater.call(composer) { ImageVector.vectorResource(id) }
    }

    /** Logs that the verification state machine moved to [state], and gives the state back. */
    @JvmStatic
    fun <T : Any> andLogStateChange(state: T): T {
        Timber.w("Verification: state machine state moved to [${state::class.simpleName}]")
        return state
    }

    /**
     * The size-change callback of the navigation children container: keeps the new size, given
     * as IntSize's packed value, as the transition bounds.
     */
    @JvmStatic
    fun `Children$lambda_3`(transitionBounds: MutableState<IntSize>, packedSize: Long) {
        transitionBounds.value = IntSize((packedSize shr 32).toInt(), packedSize.toInt())
    }

    /** Compose's text selection handle icon, with the flags and composer first. */
    @JvmStatic
    fun SelectionHandleIcon(changed: Int, composer: Composer, modifier: Modifier, iconVisible: Function0<*>, isLeft: Boolean) {
        ComposeUpdater.call(composer) {
            androidx.compose.foundation.text.selection.SelectionHandleIcon(modifier, { iconVisible.invoke() as Boolean }, isLeft)
        }
    }

    /** Compose's text selection handle, with its compiled parameters (the touch target size packed). */
    @JvmStatic
    internal fun SelectionHandle_wLIcFTc(
        offsetProvider: androidx.compose.foundation.text.selection.OffsetProvider,
        isStartHandle: Boolean,
        direction: androidx.compose.ui.text.style.ResolvedTextDirection,
        handlesCrossed: Boolean,
        minTouchTargetSize: Long,
        lineHeight: Float,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        ComposeUpdater.call(composer) {
            androidx.compose.foundation.text.selection.SelectionHandle(
                offsetProvider, isStartHandle, direction, handlesCrossed, androidx.compose.ui.unit.DpSize(minTouchTargetSize), lineHeight, modifier,
            )
        }
    }

    /** The notice under a poll whose results stay hidden until it ends. */
    @JvmStatic
    fun UndisclosedPollBottomNotice(changed: Int, composer: Composer) {
        ComposeUpdater.call(composer) {
            io.element.android.libraries.designsystem.theme.components.Text(
                text = androidx.compose.ui.res.stringResource(ua.tubody.messenger.R.string.screen_create_poll_anonymous_desc),
                style = io.element.android.compound.theme.ElementTheme.typography.fontBodySmRegular,
                color = io.element.android.compound.theme.ElementTheme.colors.textSecondary,
            )
        }
    }

    /** A creator view with two flags and two callbacks, as a merged restart lambda (`ElementCallScreenExternalSyntheticLambda26` 2) calls it: no file shows what it draws, and it refuses. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CreatorView(first: Boolean, second: Boolean, onFirst: Function0<*>, onSecond: Function0<*>, modifier: Modifier, composer: Composer, changed: Int): Unit =
        throw UnsupportedOperationException("no file shows the creator view")
}
