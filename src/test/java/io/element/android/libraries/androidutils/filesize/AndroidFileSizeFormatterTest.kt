/*
 * Checks AndroidFileSizeFormatter with a chosen SDK level. With the level reported as Vanilla Ice
 * Cream, 1 500 000 bytes reads as 1.5 MB in the short form and 1.50 MB in the long form, which is
 * 1 500 000 / 1 000 000; with units of 1024 the same count would come to about 1.43.
 */
package io.element.android.libraries.androidutils.filesize

import android.os.Build
import org.robolectric.RuntimeEnvironment
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidFileSizeFormatterTest {
    /**
     * The anonymous provider lets each test set the SDK level that the formatter receives.
     */
    private fun formatter(sdkInt: Int) = AndroidFileSizeFormatter(
        RuntimeEnvironment.getApplication(),
        object : BuildVersionSdkIntProvider {
            override fun get() = sdkInt
        },
    )

    @Test
    fun `sizes read in units of 1000`() {
        assertEquals("1.5 MB", formatter(Build.VERSION_CODES.VANILLA_ICE_CREAM).format(1_500_000L))
        assertEquals("1.50 MB", formatter(Build.VERSION_CODES.VANILLA_ICE_CREAM).format(1_500_000L, useShortFormat = false))
    }
}
