/*
 * Wraps material3's Icon in overloads for a vector, a painter, a bitmap or an IconSource, each
 * tinting with LocalContentColor unless a tint is given. The IconSource overload resolves a
 * painter in the composition and delegates to the painter overload. The remaining functions take
 * the composer, the changed flags and a mask of defaulted arguments. Both tint forms funnel into
 * the Long form of Icon_ww6aTOc_2, which decodes the mask and the packed colour and then calls the
 * vector overload. The file's JVM class is named IconComposables.
 */
@file:JvmName("IconComposables")

package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.libraries.designsystem.utils.runComposable

/** An icon tinted with the content colour of the surface unless [tint] is given. */
@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    androidx.compose.material3.Icon(imageVector = imageVector, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/**
 * The painter form of Icon, with the same default tint as the vector overload.
 */
@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    androidx.compose.material3.Icon(painter = painter, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/**
 * The bitmap form of Icon, with the same default tint as the vector overload.
 */
@Composable
fun Icon(
    bitmap: ImageBitmap,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    androidx.compose.material3.Icon(bitmap = bitmap, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/** An icon from an [IconSource]. */
@Composable
fun Icon(
    iconSource: IconSource,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // getPainter is composable, so the painter is obtained during composition; for
    // IconSource.Vector, rememberVectorPainter keeps the painter across recompositions.
    Icon(painter = iconSource.getPainter(), contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/**
 * [Icon] for code that holds the composer: vector, description, modifier, tint, then the composer,
 * the changed flags and the mask of arguments left at their default (bit 3: the tint).
 */
fun Icon_ww6aTOc_2(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Long,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    // The body is run through composer.runComposable so that the composable Icon can be called
    // from this plain function.
    composer.runComposable {
        // A null modifier becomes the empty Modifier. If bit 3 of default is set, the tint comes
        // from LocalContentColor; otherwise the Long is read back as a Color's raw bits. For
        // example, default 8 gives the content colour, and default 0 gives Color(tint.toULong()).
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = modifier ?: Modifier,
            tint = if (default and 0b1000 != 0) LocalContentColor.current else Color(tint.toULong()),
        )
    }
}

/**
 * Packs the Color into its raw Long and clears bit 3 of default, so the given tint is always used.
 * For example, default 0b1010 becomes 0b0010, and the Long form then takes Color(tint.toULong()),
 * the same colour passed in.
 */
fun Icon_ww6aTOc_2(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Color,
    composer: Composer,
    changed: Int,
    default: Int,
) = Icon_ww6aTOc_2(imageVector, contentDescription, modifier, tint.value.toLong(), composer, changed, default and 0b1000.inv())

/** [Icon_ww6aTOc_2] under its plain name. */
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Long,
    composer: Composer,
    changed: Int,
    default: Int,
) = Icon_ww6aTOc_2(imageVector, contentDescription, modifier, tint, composer, changed, default)

/**
 * Sets this Color overload's JVM method name, so Java-side callers reach it as
 * IconColorWithComposer.
 */
@JvmName("IconColorWithComposer")
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Color,
    composer: Composer,
    changed: Int,
    default: Int,
) = Icon_ww6aTOc_2(imageVector, contentDescription, modifier, tint, composer, changed, default)
