package io.element.android.libraries.matrixmedia.impl

import android.content.Context
import android.os.Build
import coil3.ImageLoader
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.svg.SvgDecoder
import okhttp3.OkHttpClient

/**
 * Makes the image loaders of the app: images are fetched through the app's OkHttp client (its
 * user agent, proxy and logging), animated images and SVGs are decoded, and decoded images are
 * kept in a memory and a disk cache.
 *
 * The graph builds it through the merged factory [MetroFactory] (id 0).
 */
class DefaultImageLoaderFactory(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
) {
    fun newImageLoader(): ImageLoader = ImageLoader.Builder(context)
        .components {
            add(OkHttpNetworkFetcherFactory(callFactory = { okHttpClient }))
            if (Build.VERSION.SDK_INT >= 28) add(AnimatedImageDecoder.Factory()) else add(GifDecoder.Factory())
            add(SvgDecoder.Factory())
        }
        .build()

    typealias MetroFactory = `DefaultImageLoaderFactory$MetroFactory`
}
