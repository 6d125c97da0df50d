/*
 * Turns a picked Uri into a file ready for upload. process copies the source into a temporary
 * cache file on the IO dispatcher and reports any failure as a failed Result. It optionally hands
 * the copy to compressImage, which can swap it for a smaller JPEG. Only once the upload file
 * exists does it remove the source through deleteOriginal. The nested MetroFactory is a graph
 * factory that builds this class and several unrelated bindings from six providers, choosing among
 * them by id and by what the providers return.
 */
package io.element.android.libraries.mediaupload.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.LockScreenConfig
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.pushproviders.unifiedpush.DefaultRegisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushPushConfigProvider
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnregisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushProvider
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.push.OpportunisticSyncTracker
import io.element.android.libraries.push.impl.push.SyncOnNotifiableEvent
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.element.android.libraries.slashcommands.impl.CommandExecutor
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import io.element.android.libraries.slashcommands.impl.SlashCommandParser

/**
 * Makes picked media ready for upload: copies it into a temporary file of the app and, when the
 * configuration asks for it, re-encodes images (other than GIFs) as JPEG no larger than
 * [MAX_IMAGE_SIDE] pixels on their longest side. Other media is uploaded as picked.
 */
class AndroidMediaPreProcessor(
    internal val context: Context,
) {
    /**
     * Returns a failed Result instead of throwing when the Uri can't be opened, the copy fails or
     * compression throws. Nothing in this class deletes the returned file afterwards.
     */
    suspend fun process(
        uri: Uri,
        mimeType: String,
        deleteOriginal: Boolean,
        mediaOptimizationConfig: MediaOptimizationConfig,
    ): Result<MediaUploadInfo> = withContext(Dispatchers.IO) {
        runCatching {
            // A null stream becomes an IllegalStateException, which runCatching reports as a
            // failure.
            val input = context.contentResolver.openInputStream(uri)
                ?: error("Cannot read $uri")
            // With a null suffix the temp file gets the default ".tmp" extension, so the type
            // travels only in MediaUploadInfo.
            val copy = File.createTempFile("upload_", null, context.cacheDir)
            // A failure in the copy or in compression deletes this copy before rethrowing, so the
            // cache is not left holding it.
            val result = try {
                input.use { source -> copy.outputStream().use { source.copyTo(it) } }
                // GIFs are excluded by an exact match on "image/gif" and keep their plain copy.
                // Every other type prefixed "image/" is tried, and all non-image types skip
                // compression.
                if (mediaOptimizationConfig.compressImages && mimeType.startsWith("image/") && mimeType != "image/gif") {
                    // compressImage returns null when the platform can't decode the bytes. The
                    // untouched copy is then returned with the MIME type the caller gave.
                    compressImage(copy) ?: MediaUploadInfo(copy, mimeType)
                } else {
                    MediaUploadInfo(copy, mimeType)
                }
            } catch (e: Throwable) {
                copy.delete()
                throw e
            }
            // The source is removed only after the upload file is ready, so a failed copy never
            // loses it. A false return or a failing content-resolver delete is ignored, and the
            // result is still returned.
            if (deleteOriginal) {
                deleteOriginal(uri)
            }
            result
        }
    }

    // Null when the file is no image that the platform can decode: it is then uploaded as it is.
    private fun compressImage(file: File): MediaUploadInfo? {
        // inJustDecodeBounds reads only the dimensions, with no pixels. A file the platform can't
        // read as an image leaves them at zero or below.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        // Finds the largest power-of-two sample size that keeps the longest side at or above
        // MAX_IMAGE_SIDE, using integer division. Example 5000x3000: 5000/2=2500 ≥ 2048 gives 2,
        // then 5000/4=1250 stops, so the decode is about 2500x1500.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
            sampleSize *= 2
        }
        val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return null
        // The scale drops below 1 only when the decoded longest side exceeds 2048. Continuing the
        // example, 2048/2500=0.8192 gives 2048x1228 after truncation. A 1000x800 image gets 2.048
        // and keeps its size, but is still re-encoded as JPEG.
        val scale = MAX_IMAGE_SIDE.toFloat() / maxOf(decoded.width, decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else {
            decoded
        }
        // The JPEG is written before the copy is deleted, so the returned file is this call's only
        // remaining temp file.
        val compressed = File.createTempFile("upload_", ".jpg", context.cacheDir)
        compressed.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        file.delete()
        return MediaUploadInfo(compressed, "image/jpeg")
    }

    /**
     * A "file" Uri is deleted from disk by its path. Any other scheme goes to
     * ContentResolver.delete with no selection, and runCatching discards whatever that throws.
     */
    private fun deleteOriginal(uri: Uri) {
        if (uri.scheme == "file") {
            uri.path?.let { File(it).delete() }
        } else {
            runCatching { context.contentResolver.delete(uri, null, null) }
        }
    }

    private companion object {
        /**
         * Longest side, in pixels, of a compressed image.
         */
        const val MAX_IMAGE_SIDE = 2048
        /**
         * JPEG quality on the 0 to 100 scale of Bitmap.compress.
         */
        const val JPEG_QUALITY = 80
    }

    /**
     * Shared factory of six-dependency bindings. The constructor form (no class id) serves the
     * app graph's biometric authenticator manager (context, lock screen store, config, encryption
     * service, key repository, scope) and this preprocessor (context first; the other providers
     * are the video and dispatcher settings that this preprocessor does not use); the second
     * provider's value tells them apart. [create] builds the UnifiedPush push provider.
     */
    class MetroFactory private constructor(
        private val providers: List<Provider<*>>,
        private val classId: Int,
    ) : Factory<Any> {
        /**
         * Always selects BY_SECOND_DEPENDENCY and keeps the providers in argument order, so index
         * 0 to 5 are first to sixth.
         */
        constructor(
            first: Provider<*>,
            second: Provider<*>,
            third: Provider<*>,
            fourth: Provider<*>,
            fifth: Provider<*>,
            sixth: Provider<*>,
        ) : this(listOf(first, second, third, fourth, fifth, sixth), BY_SECOND_DEPENDENCY)

        /**
         * Each call invokes the needed providers anew and builds a new object. Nothing is cached
         * here.
         */
        override fun invoke(): Any = when (classId) {
            // The second provider is invoked first, and the runtime type of its value picks the
            // binding. When none of the three types match, the first provider decides. A Context
            // builds AndroidMediaPreProcessor, and providers three to six are never invoked. Any
            // other value, null included, fails with IllegalStateException.
            BY_SECOND_DEPENDENCY -> when (val second = providers[1].invoke()) {
                is PreferencesLockScreenStore -> DefaultBiometricAuthenticatorManager(
                    context = providers[0].invoke() as Context,
                    lockScreenStore = second,
                    lockScreenConfig = providers[2].invoke() as LockScreenConfig,
                    encryptionDecryptionService = providers[3].invoke() as AESEncryptionDecryptionService,
                    secretKeyRepository = providers[4].invoke() as KeyStoreSecretKeyRepository,
                    coroutineScope = providers[5].invoke() as CoroutineScope,
                )
                // Pushes: session cache, feature flags, foreground state, dispatchers, push
                // history, opportunistic sync tracker.
                is DefaultFeatureFlagService -> SyncOnNotifiableEvent(
                    matrixClientProvider = providers[0].invoke() as MatrixClientProvider,
                    featureFlagService = second,
                    appForegroundStateService = providers[2].invoke() as DefaultAppForegroundStateService,
                    dispatchers = providers[3].invoke() as CoroutineDispatchers,
                    pushHistoryService = providers[4].invoke() as PushHistoryService,
                    opportunisticSyncTracker = providers[5].invoke() as OpportunisticSyncTracker,
                )
                // Room graph: the slash commands, parsed by the first provider's parser and run by the
                // executor over the client and the room.
                is CommandExecutor -> DefaultSlashCommandService(providers[0].invoke() as SlashCommandParser, second)
                else -> when (val first = providers[0].invoke()) {
                    is Context -> AndroidMediaPreProcessor(first)
                    else -> error("No binding from ${first?.javaClass?.name} is written yet")
                }
            }
            // Reached only through create. A provider in the wrong slot fails with
            // ClassCastException when invoke runs, not when the factory is made.
            UNIFIED_PUSH_PROVIDER -> UnifiedPushProvider(
                context = providers[0].invoke() as Context,
                registerUnifiedPushUseCase = providers[1].invoke() as DefaultRegisterUnifiedPushUseCase,
                unregisterUnifiedPushUseCase = providers[2].invoke() as DefaultUnregisterUnifiedPushUseCase,
                pushClientSecret = providers[3].invoke() as DefaultPushClientSecret,
                unifiedPushStore = providers[4].invoke() as SharedPreferencesUnifiedPushStore,
                pushConfigProvider = providers[5].invoke() as DefaultUnifiedPushPushConfigProvider,
            )
            else -> error("No binding of class id $classId is written yet")
        }

        companion object {
            /**
             * The two ids are compared only inside invoke, to choose a branch.
             */
            private const val BY_SECOND_DEPENDENCY = -1
            private const val UNIFIED_PUSH_PROVIDER = -2

            @JvmStatic
            fun create(
                first: Provider<*>,
                second: Provider<*>,
                third: Provider<*>,
                fourth: Provider<*>,
                fifth: Provider<*>,
                sixth: Provider<*>,
            ) = MetroFactory(listOf(first, second, third, fourth, fifth, sixth), UNIFIED_PUSH_PROVIDER)
        }
    }
}
