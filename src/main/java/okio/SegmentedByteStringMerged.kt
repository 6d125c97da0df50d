package okio

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import kotlinx.coroutines.flow.distinctUntilChanged
import ua.tubody.messenger.R
import io.element.android.libraries.designsystem.components.tubody.drawStars as drawCoverStars
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList as toImmutable

/**
 * Library and app calls that the minifier merged under okio's `-SegmentedByteString` facade
 * (imported under the name `_SegmentedByteString`; okio's own class stays as it is).
 */
object SegmentedByteStringMerged {
    /** kotlinx.collections.immutable's `toImmutableList`. */
    @JvmStatic
    fun <T> toImmutableList(list: Iterable<T>): ImmutableList<T> = list.toImmutable()

    /** The cover's stars, drawn with [alpha]. */
    @JvmStatic
    fun drawStars(drawScope: DrawScope, stars: List<Offset>, alpha: Float) {
        drawScope.drawCoverStars(stars, alpha)
    }

    /**
     * Metro's `bindings`: the dependency graph of type [graphClass] that the application holds
     * (read through the application's getter of that type), for the services and receivers that
     * inject themselves.
     */
    @JvmStatic
    fun bindings(context: Context, graphClass: Class<*>): Any {
        val application = context.applicationContext
        val getter = application.javaClass.methods.first { it.parameterCount == 0 && graphClass.isAssignableFrom(it.returnType) }
        return requireNotNull(getter.invoke(application)) { "The application holds no ${graphClass.name} yet" }
    }

    /** An avatar of [data]'s size showing [bitmap] (a picture already decoded), cropped to a circle. */
    @JvmStatic
    fun BitmapAvatar(data: AvatarData, bitmap: Bitmap, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = (modifier ?: Modifier).size(data.size.dp).clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
    }

    /**
     * A dialog asking to confirm [content]: [submitText] (OK when null; in the critical colour when
     * [destructiveSubmit]) calls [onSubmit]; [cancelText] (Cancel when null), and dismissing the
     * dialog, call [onDismiss]. [icon], a composable lambda, shows above the [title]. The three
     * slots between are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun ConfirmationDialog(
        content: String,
        onSubmit: () -> Unit,
        onDismiss: () -> Unit,
        modifier: Modifier?,
        title: String?,
        submitText: String?,
        cancelText: String?,
        destructiveSubmit: Boolean,
        eighth: Any?,
        ninth: Any?,
        tenth: Any?,
        icon: Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer) {
            val iconContent = icon as? (Composer, Int) -> Unit
            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = {
                    TextButton(text = submitText ?: stringResource(R.string.action_ok), onClick = onSubmit, destructive = destructiveSubmit)
                },
                dismissButton = { TextButton(text = cancelText ?: stringResource(R.string.action_cancel), onClick = onDismiss) },
                modifier = modifier ?: Modifier,
                icon = iconContent?.let { { it(currentComposer, 0) } },
                title = title?.let { { Text(text = it, style = ElementTheme.typography.fontHeadingSmMedium) } },
                text = { Text(text = content, style = ElementTheme.typography.fontBodyMdRegular) },
                containerColor = ElementTheme.colors.bgCanvasDefault,
            )
        }
    }

    /**
     * Calls [onChange] with the range of item indices that [lazyListState] shows, at first and
     * each time it changes.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun OnVisibleRangeChangeEffect(lazyListState: LazyListState, onChange: Function1<*, *>, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            LaunchedEffect(lazyListState, onChange) {
                snapshotFlow {
                    val visible = lazyListState.layoutInfo.visibleItemsInfo
                    if (visible.isEmpty()) IntRange.EMPTY else visible.first().index..visible.last().index
                }.distinctUntilChanged().collect { (onChange as (IntRange) -> Unit)(it) }
            }
        }
    }
}
