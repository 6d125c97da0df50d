/*
 * Renders the QR code a new phone scans, turning the state's data into a bitmap with ZXing and
 * showing Continue only when the state carries an onScanned action.
 */
package io.element.android.features.linknewdevice.impl.screens.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.element.android.features.linknewdevice.impl.LinkNewDevicePage
import ua.tubody.messenger.R

/** The QR code for the new phone to scan; once scanned, the user goes on to type its number. */
@Composable
fun ShowQrCodeView(
    state: ShowQrCodeState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 512-pixel bitmap is rebuilt only when the data changes, and stays null, showing no
    // image, while the data is null.
    val bitmap = remember(state.qrCodeData) { state.qrCodeData?.let { qrCodeBitmap(it, 512) } }
    LinkNewDevicePage(
        text = stringResource(R.string.screen_link_new_device_show_qr_code),
        onBack = onBackClick,
        modifier = modifier,
        primaryText = stringResource(R.string.action_continue).takeIf { state.onScanned != null },
        onPrimary = { state.onScanned?.invoke() },
    ) {
        bitmap?.let { Image(bitmap = it.asImageBitmap(), contentDescription = null, modifier = Modifier.size(240.dp)) }
    }
}

/** [data] as a black-on-white QR code of [size] pixels. */
internal fun qrCodeBitmap(data: String, size: Int): Bitmap {
    val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size)
    // The bit matrix is read column by row: index i maps to x = i % size, y = i / size, so with
    // size 512, i = 513 is pixel (1, 1); set bits become black.
    val pixels = IntArray(size * size) { i -> if (matrix[i % size, i / size]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
