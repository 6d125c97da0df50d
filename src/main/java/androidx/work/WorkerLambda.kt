/*
 * Runs one of many unrelated no-argument bodies, picked by the integer `$r8$classId` fixed at
 * construction, against the one captured object `f$0`, and returns that body's result, or Unit or
 * null for bodies that have none. Each branch first casts `f$0` to the type it needs, so a caller
 * must pair each id with a receiver of the matching type, or the cast fails with a
 * ClassCastException. BlockingWorker builds an instance with id 0 and itself, so running it calls
 * the worker's doWork. Ids without a branch of their own, including anything above 28, fall to the
 * last branch. The only shared state touched is FileStorage's active-file set (guarded by its
 * lock), the WorkManager database and schedulers, and flags on the captured objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.work

import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.Movie
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.biometric.BiometricManager
import androidx.compose.runtime.AbstractApplier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.window.PopupLayout
import androidx.core.os.BundleCompat
import androidx.datastore.core.FileStorage
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.getSavedStateHandlesVM
import androidx.room.InvalidationTracker
import androidx.room.concurrent.FileLock
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.tracing.Trace
import androidx.window.core.Version
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.wmJobScheduler
import androidx.work.impl.utils.EnqueueRunnable
import androidx.work.impl.utils.checkContentUriTriggerWorkerLimits
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.RealImageLoader
import coil3.asImage
import coil3.getExtra
import coil3.toBitmap
import coil3.decode.BitmapFactoryDecoder
import coil3.decode.DecodeResult
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import coil3.decode.`DecodeUtils$$ExternalSyntheticBUOutline0`
import coil3.disk.RealDiskCache
import coil3.gif.GifDecoder
import coil3.gif.MovieDrawable
import coil3.gif.PixelOpacity
import coil3.gif.animatedTransformationKey
import coil3.gif.animationEndCallbackKey
import coil3.gif.animationStartCallbackKey
import coil3.gif.internal.animatable2CompatCallbackOf
import coil3.gif.repeatCountKey
import coil3.memory.MemoryCacheService
import coil3.memory.RealMemoryCache
import coil3.memory.RealStrongMemoryCache
import coil3.network.okhttp.internal.CallFactoryNetworkClient
import coil3.request.allowRgb565Key
import coil3.request.bitmapConfig
import coil3.request.bitmapConfigKey
import coil3.request.maxBitmapSizeKey
import coil3.size.Dimension
import coil3.svg.Svg
import coil3.svg.SvgDecoder
import coil3.svg.`SvgDecoder$$ExternalSyntheticLambda0`
import coil3.svg.SvgImage
import coil3.svg.cssKey
import coil3.svg.internal.AndroidSvg
import coil3.util.isHardware
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.BaseNavModel
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.core.state.MutableSavedStateMapImpl
import com.bumble.appyx.navmodel.backstack.backpresshandler.PopBackPressHandler
import com.caverock.androidsvg.CSSParser
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParser
import com.dranolio.flowredux.sideeffects.`OnAction$asSubAction$$inlined$mapNotNull$1`
import com.google.android.datatransport.runtime.`TransportImpl$$ExternalSyntheticLambda0`
import com.google.android.gms.tasks.zzaa
import io.element.android.x.ElementXApplicationLambda
import io.element.android.x.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import okhttp3.Call
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`
import okio.PriorityQueue
import okio.use
import ua.tubody.messenger.R
import java.io.File
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.util.UUID
import kotlin.jvm.internal.Intrinsics
import kotlin.math.roundToInt

/**
 * A no-argument function that runs one of several bodies, chosen by [`$r8$classId`], on [`f$0`].
 */
class `Worker$$ExternalSyntheticLambda0`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any
) : Function0<Any?> {

    /**
     * Dispatches on `$r8$classId`; every branch returns directly, so no branch falls through into
     * another. Branches that detect a problem call a helper and then return null instead of a
     * value.
     */
    override fun invoke(): Any? {
        when (`$r8$classId`) {
            // Runs the worker's synchronous doWork on whatever thread invokes this function;
            // BlockingWorker submits it to its background executor.
            0 -> return (`f$0` as BlockingWorker).doWork()
            1 -> {
                // Looks up the input-method system service by its "input_method" name from the
                // view's context and returns it as an InputMethodManager.
                val systemService = ((`f$0` as BiometricManager).mInjector as View).getContext()
                    .getSystemService("input_method")
                return systemService as InputMethodManager
            }
            // Passing false as the second argument creates a connection that does not act as a
            // full editor for the view.
            2 -> return BaseInputConnection((`f$0` as TextInputServiceAndroid).view, false)
            3 -> {
                val span = `f$0` as ShaderBrushSpan
                // No shader until the span has a specified, non-empty size.
                return if (span.size == Size.Unspecified || span.size.isEmpty()) null
                else span.shaderBrush.createShader(span.size)
            }
            4 -> return PopupLayout.`canCalculatePosition_delegate$lambda$0`(`f$0` as PopupLayout)
            5 -> {
                // Inflated with a null root, so the returned ViewGroup is not attached to any
                // parent and keeps no parent layout params.
                val view = View.inflate(
                    (`f$0` as FileLock).lockFilename as MainActivity,
                    R.layout.splash_screen_view,
                    null
                )
                return view as ViewGroup
            }
            6 -> {
                val file = `f$0` as File
                // The removal happens under FileStorage.activeFilesLock so that it cannot
                // interleave with other code that uses the same lock to add or check paths. Once
                // the file's absolute path is gone from the set, it counts as no longer active.
                synchronized(FileStorage.activeFilesLock) {
                    FileStorage.activeFiles.remove(file.absolutePath)
                }
                return Unit
            }
            // Returns a read-only view of the registry's mutable current-state flow, so callers
            // can observe it but not set it.
            7 -> return (`f$0` as LifecycleRegistry)._currentStateFlow.asStateFlow()
            8 -> return getSavedStateHandlesVM(`f$0` as ViewModelStoreOwner)
            9 -> {
                val database = (`f$0` as InvalidationTracker).database
                // True when the database is not in compatibility mode. In compatibility mode, it
                // is true only once the database is open.
                return !database.inCompatibilityMode() || database.isOpenInternal
            }
            // ":memory:" is SQLite's name for a database that lives only in memory, with no file
            // behind it.
            10 -> return (`f$0` as FileLock).open(":memory:")
            11 -> {
                val owner: LifecycleOwner = `f$0` as SavedStateRegistryOwner
                // Registers a Recreator on the owner's own lifecycle, so it receives that
                // lifecycle's later events.
                owner.lifecycle.addObserver(Recreator(0, owner))
                return Unit
            }
            12 -> {
                val frameworkHelper = `f$0` as FrameworkSQLiteOpenHelper
                val context = frameworkHelper.context
                val name = frameworkHelper.name
                val openHelper: SQLiteOpenHelper
                // The database is moved to the no-backup directory only when a name exists and the
                // helper asks for it. The absolute path keeps the file out of the default database
                // directory. For example, name "app.db" becomes noBackupFilesDir/app.db.
                if (name != null && frameworkHelper.useNoBackupDirectory) {
                    val file = File(context.noBackupFilesDir, name)
                    openHelper = FrameworkSQLiteOpenHelper.OpenHelper(
                        context, file.absolutePath, zzaa(6),
                        frameworkHelper.callback, frameworkHelper.allowDataLossOnRecovery
                    )
                } else {
                    // Otherwise the name is passed as is. A null name gives SQLiteOpenHelper an
                    // in-memory database.
                    openHelper = FrameworkSQLiteOpenHelper.OpenHelper(
                        context, frameworkHelper.name, zzaa(6),
                        frameworkHelper.callback, frameworkHelper.allowDataLossOnRecovery
                    )
                }
                // Write-ahead logging follows the wrapping helper's setting and is applied to the
                // new helper before it is returned.
                openHelper.setWriteAheadLoggingEnabled(frameworkHelper.writeAheadLoggingEnabled)
                return openHelper
            }
            13 -> {
                val classLoader = (`f$0` as MemoryCacheService).imageLoader as ClassLoader
                // Reflection check that throws ClassNotFoundException or NoSuchMethodException if
                // either class or the method is absent. It returns true only when
                // getWindowExtensions returns exactly the WindowExtensions class and is public.
                val providerClass = classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                val declaredMethod = providerClass.getDeclaredMethod("getWindowExtensions")
                val extensionsClass = classLoader.loadClass("androidx.window.extensions.WindowExtensions")
                return declaredMethod.returnType == extensionsClass &&
                    Modifier.isPublic(declaredMethod.modifiers)
            }
            14 -> {
                val version = `f$0` as Version
                // Packs the version into one ordered number, major, then minor, then patch, each
                // in its own 32-bit slot. For example, 1.2.3 gives ((1 shl 32) or 2) shl 32 or 3 =
                // 2^64 + 2·2^32 + 3. Comparing the results therefore orders versions by major
                // first.
                return BigInteger.valueOf(version.major.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf(version.minor.toLong()))
                    .shiftLeft(32).or(BigInteger.valueOf(version.patch.toLong()))
            }
            15 -> {
                val continuation = `f$0` as WorkContinuationImpl
                val workManagerImpl = continuation.mWorkManagerImpl
                // Copies the continuation's own ids so that they can be tested against
                // prerequisitesFor(continuation) without changing mIds.
                val ids = HashSet<String>()
                ids.addAll(continuation.mIds)
                val prerequisites = WorkContinuationImpl.prerequisitesFor(continuation)
                // A continuation has cycles when one of its own ids is also a prerequisite.
                val iterator = ids.iterator()
                var hasCycles: Boolean
                while (true) {
                    // No id matched, so the copied ids are dropped and the continuation counts as
                    // acyclic.
                    if (!iterator.hasNext()) {
                        ids.removeAll(continuation.mIds)
                        hasCycles = false
                        break
                    }
                    // Stops at the first own id that is also a prerequisite. One match is enough
                    // to mark a cycle.
                    if (prerequisites.contains(iterator.next())) {
                        hasCycles = true
                        break
                    }
                }
                // A cyclic continuation is reported through a helper with its text, and nothing is
                // enqueued or scheduled.
                if (hasCycles) {
                    `DecodeUtils$$ExternalSyntheticBUOutline0`.`m$1`(continuation, ")", "WorkContinuation has cycles (")
                    return null
                }
                val configuration = workManagerImpl.mConfiguration
                val workDatabase = workManagerImpl.mWorkDatabase
                // The limit check and the enqueue share one transaction. If either throws,
                // setTransactionSuccessful is skipped and the transaction is ended without being
                // marked successful.
                workDatabase.beginTransaction()
                val needsScheduling = try {
                    checkContentUriTriggerWorkerLimits(workDatabase, configuration, continuation)
                    val processed = EnqueueRunnable.processContinuation(continuation)
                    workDatabase.setTransactionSuccessful()
                    processed
                } finally {
                    // The end of the transaction runs in finally, so the database never stays
                    // inside an open transaction after an exception.
                    workDatabase.internalEndTransaction()
                }
                // Schedulers run only when processContinuation reports that work needs scheduling,
                // and only after the transaction has ended.
                if (needsScheduling) {
                    Schedulers.schedule(configuration, workDatabase, workManagerImpl.mSchedulers)
                }
                return Unit
            }
            16 -> {
                val workManagerImpl = `f$0` as WorkManagerImpl
                val workDatabase = workManagerImpl.mWorkDatabase
                val context = workManagerImpl.mContext
                // From API 34, WorkManager's own JobScheduler namespace is cleared before the
                // default scheduler's jobs are handled.
                if (Build.VERSION.SDK_INT >= 34) {
                    context.wmJobScheduler.cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
                val pendingJobs = SystemJobScheduler.getPendingJobs(context, jobScheduler)
                // A null or empty pending list skips cancelling. Otherwise each pending job is
                // cancelled by its id.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs) {
                        SystemJobScheduler.cancelJobById(jobScheduler, info.id)
                    }
                }
                // Runs a blocking operation on the work-spec database before rescheduling, with
                // the same two flags that this call passes.
                BundleCompat.performBlocking(
                    workDatabase.workSpecDao().__db, false, true, `Data$$ExternalSyntheticLambda0`(24)
                )
                // Rescheduling comes last, after every job has been cancelled, so jobs created by
                // this call are not removed by the cancels above.
                Schedulers.schedule(workManagerImpl.mConfiguration, workDatabase, workManagerImpl.mSchedulers)
                return Unit
            }
            // Wraps the single pair in a one-element list.
            17 -> return listOf(`f$0` as Pair<*, *>)
            18 -> {
                val application = (`f$0` as ImageLoader.Builder).application as Context
                // Starts from 20% of the app's memory class and drops to 15% on devices that
                // report low RAM. If the ActivityManager lookup fails, the 20% default stays.
                var percent = 0.2
                try {
                    val activityManager = application.getSystemService(ActivityManager::class.java)
                    if (activityManager.isLowRamDevice()) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }
                // For percent values outside 0.0..1.0, a helper is called with the range message
                // and the result is null. The two values set above always fall inside that range.
                val cache: RealMemoryCache?
                if (0.0 <= percent && percent <= 1.0) {
                    val queue = PriorityQueue(9, 0.toByte())
                    var memoryClassMb = 256
                    try {
                        val activityManager = application.getSystemService(ActivityManager::class.java)
                        // Large-heap apps get the large memory class.
                        memoryClassMb = if ((application.applicationInfo.flags and 0x100000) != 0)
                            activityManager.getLargeMemoryClass() else activityManager.getMemoryClass()
                    } catch (e: Exception) {
                    }
                    // Cache size in bytes = percent × memory class in MB × 1048576. For example,
                    // 0.2 × 256 × 1048576 = 53687091.2, which truncates to 53687091. If the
                    // memory-class lookup fails, 256 MB is used.
                    val strongCache = RealStrongMemoryCache((percent * (memoryClassMb * 1048576L)).toLong(), queue)
                    cache = RealMemoryCache(strongCache, queue)
                } else {
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("percent must be in the range [0.0, 1.0].")
                    cache = null
                }
                return cache
            }
            19 -> return BitmapFactoryDecoder.`decode$lambda$0$0`(`f$0` as BitmapFactoryDecoder)
            20 -> {
                val gifDecoder = `f$0` as GifDecoder
                val imageSource = gifDecoder.source
                val options = gifDecoder.options
                // The source is first passed through Trace.maybeWrapImageSourceToRewriteFrameDelay
                // with true, and the result is decoded with Movie.decodeStream.
                val wrappedSource = Trace.maybeWrapImageSourceToRewriteFrameDelay(imageSource, true)
                // use closes the wrapped source once decoding finishes or throws.
                val movie: Movie? = wrappedSource.use { Movie.decodeStream(it.source().inputStream()) }
                // A null movie, or one with zero or negative width or height, counts as a failed
                // decode.
                if (movie != null && movie.width() > 0 && movie.height() > 0) {
                    // Chooses the bitmap config. RGB_565 is used only for an opaque movie when
                    // allowRgb565 is set. A hardware config requested in the options is replaced
                    // by ARGB_8888. Otherwise the configured bitmapConfig extra is used.
                    val movieDrawable = MovieDrawable(
                        movie,
                        if (movie.isOpaque() && options.getExtra(allowRgb565Key)) Bitmap.Config.RGB_565
                        else if (options.bitmapConfig.isHardware) Bitmap.Config.ARGB_8888
                        else options.getExtra(bitmapConfigKey),
                        options.scale
                    )
                    // -2 leaves the movie's own repeat count in place.
                    if (options.getExtra(repeatCountKey) != -2) {
                        val repeatCount = options.getExtra(repeatCountKey)
                        // Values of -1 and above are accepted, and anything below -1 stops
                        // decoding with null. For example, -1 is stored, while -3 returns null.
                        if (repeatCount < -1) {
                            `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("Invalid repeatCount: $repeatCount")
                            return null
                        }
                        movieDrawable.repeatCount = repeatCount
                    }
                    val onStart = options.getExtra(animationStartCallbackKey)
                    val onEnd = options.getExtra(animationEndCallbackKey)
                    // A compat callback is added only when at least one of the start or end
                    // callbacks is present.
                    if (onStart != null || onEnd != null) {
                        movieDrawable.callbacks.add(animatable2CompatCallbackOf(onStart, onEnd))
                    }
                    // With no animated transformation, any transformation picture is cleared,
                    // opacity is left UNCHANGED, and software scaling is off before redrawing.
                    if (options.getExtra(animatedTransformationKey) == null) {
                        movieDrawable.animatedTransformationPicture = null
                        movieDrawable.pixelOpacity = PixelOpacity.UNCHANGED
                        movieDrawable.isSoftwareScalingEnabled = false
                        movieDrawable.invalidateSelf()
                        // The decode result carries false as its second argument.
                        return DecodeResult(movieDrawable.asImage(), false)
                    }
                    `TransportImpl$$ExternalSyntheticLambda0`.m()
                } else {
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$3`("Failed to decode GIF.")
                }
                return null
            }
            // Reading the lazy value creates the disk cache on first access. Later calls return
            // the same instance.
            21 -> return (`f$0` as RealImageLoader).options.diskCacheLazy.value as RealDiskCache
            22 -> {
                // Calls the captured function to obtain the OkHttp Call.Factory, then wraps it as
                // a network client.
                val callFactory = (`f$0` as ElementXApplicationLambda).invoke() as Call.Factory
                return CallFactoryNetworkClient(callFactory)
            }
            23 -> {
                val svgDecoder = `f$0` as SvgDecoder
                val imageSource = svgDecoder.source
                val options = svgDecoder.options
                // use closes the image source once the SVG is parsed.
                val svg = imageSource.source().use { Svg.Parser.DEFAULT.parse(it) as AndroidSvg }
                val document = svg.svg as SVG
                val rootElement: SVG.SvgViewBoxContainer? = document.rootElement as SVG.Svg?
                if (rootElement != null) {
                    val viewBox = rootElement.viewBox
                    // Converts the root's viewBox to a RectF using its min and max corners, or
                    // null when the root has no viewBox.
                    val viewBoxRect: RectF? = if (viewBox == null) {
                        null
                    } else {
                        RectF(viewBox.minX, viewBox.minY, viewBox.maxX(), viewBox.maxY())
                    }
                    val box: Svg.ViewBox? = if (viewBoxRect != null) {
                        Svg.ViewBox(viewBoxRect.left, viewBoxRect.top, viewBoxRect.right, viewBoxRect.bottom)
                    } else {
                        null
                    }
                    var width: Float
                    var height: Float
                    // With a viewBox, intrinsic size is its extent. For example, a viewBox of 0 0
                    // 24 12 gives 24×12.
                    if (box != null) {
                        width = box.right - box.left
                        height = box.bottom - box.top
                    } else {
                        // Without a viewBox, width and height come from the document's own
                        // dimensions. Each is read only after checking again that the root exists.
                        if (document.rootElement as SVG.Svg? == null) {
                            `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("SVG document is empty")
                            return null
                        }
                        width = document.documentDimensions.width
                        if (document.rootElement as SVG.Svg? == null) {
                            `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("SVG document is empty")
                            return null
                        }
                        height = document.documentDimensions.height
                    }
                    val scale = options.scale
                    // Only for the ORIGINAL size are positive dimensions multiplied by the density
                    // computed from the context. For example, 24 at density 2.5 becomes 60.
                    if (options.size == coil3.size.Size.ORIGINAL) {
                        val density = svgDecoder.density.invoke(options.context)
                        if (width > 0.0f) {
                            width *= density
                        }
                        if (height > 0.0f) {
                            height *= density
                        }
                    }
                    // A missing or non-positive dimension falls back to 512 pixels as the source
                    // size for computeDstSize.
                    val srcWidth = if (width > 0.0f) width.roundToInt() else 512
                    val srcHeight = if (height > 0.0f) height.roundToInt() else 512
                    var (dstWidth, dstHeight) = DecodeUtils.computeDstSize(
                        srcWidth, srcHeight, options.size, scale,
                        options.getExtra(maxBitmapSizeKey)
                    )
                    if (width > 0.0f && height > 0.0f) {
                        val maxSize = options.getExtra(maxBitmapSizeKey)
                        // Ratios of the computed destination to the intrinsic size. For example, a
                        // 100×50 SVG with a 200×200 destination gives 2 and 4.
                        val widthPercent = dstWidth / width
                        val heightPercent = dstHeight / height
                        val ordinal = scale.ordinal
                        var multiplier: Float
                        // Scale ordinal 0 takes the larger ratio, so both sides cover the
                        // destination, and ordinal 1 takes the smaller, so the image fits inside
                        // it. Any other ordinal calls a helper and returns null.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                `DecodeUtils$$ExternalSyntheticBUOutline0`.m_2()
                                return null
                            }
                            multiplier = Math.min(widthPercent, heightPercent)
                        } else {
                            multiplier = Math.max(widthPercent, heightPercent)
                        }
                        // Stay within the maximum bitmap size.
                        val maxWidth = maxSize.width
                        if (maxWidth is Dimension.Pixels) {
                            // A pixel width limit caps the multiplier. For example, a limit of 300
                            // px on a 100-wide SVG caps it at 3, so the 100×50 case becomes
                            // 300×150.
                            val limit = maxWidth.px / width
                            if (multiplier > limit) {
                                multiplier = limit
                            }
                        }
                        val maxHeight = maxSize.height
                        if (maxHeight is Dimension.Pixels) {
                            val limit = maxHeight.px / height
                            if (multiplier > limit) {
                                multiplier = limit
                            }
                        }
                        // The final size is the intrinsic size times the multiplier, truncated
                        // toward zero, and it replaces computeDstSize's result.
                        dstWidth = (multiplier * width).toInt()
                        dstHeight = (multiplier * height).toInt()
                        // An SVG without a viewBox gets one that spans its intrinsic size, from
                        // 0,0 to width×height, so that its content scales with the 100% width and
                        // height set below.
                        if (box == null) {
                            val boxWidth = width - 0.0f
                            val boxHeight = height - 0.0f
                            val root: SVG.SvgViewBoxContainer? = document.rootElement as SVG.Svg?
                            if (root == null) {
                                `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("SVG document is empty")
                                return null
                            }
                            root.viewBox = SVG.Box(0.0f, 0.0f, boxWidth, boxHeight)
                        }
                    }
                    val widthRoot = document.rootElement as SVG.Svg?
                    if (widthRoot != null) {
                        // Setting the root's width and height to 100% makes the document fill the
                        // dstWidth×dstHeight bitmap rather than keep its declared size.
                        widthRoot.width = SVGParser.parseLength("100%")
                        val heightRoot = document.rootElement as SVG.Svg?
                        if (heightRoot != null) {
                            heightRoot.height = SVGParser.parseLength("100%")
                            // When CSS is provided, its ruleset is parsed after skipping leading
                            // whitespace, then stored as the render options used when drawing.
                            val css = options.getExtra(cssKey)
                            if (css != null) {
                                val cssRenderOptions = AndroidSvg(3, 0.toByte())
                                val parser = CSSParser(2)
                                val scanner = CSSParser.CSSTextScanner(css)
                                scanner.skipWhitespace()
                                cssRenderOptions.svg = parser.parseRuleset(scanner)
                                svg.renderOptions = cssRenderOptions
                            }
                            // Renders at the final destination size. The result is marked true as
                            // a scaled decode.
                            val bitmap = SvgImage(document, svg.renderOptions as AndroidSvg?, dstWidth, dstHeight)
                                .toBitmap()
                            return DecodeResult(BitmapImage(bitmap), true)
                        }
                        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("SVG document is empty")
                    } else {
                        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("SVG document is empty")
                    }
                } else {
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("SVG document is empty")
                }
                return null
            }
            24 -> {
                val savedStateMap = (`f$0` as BuildContext).savedStateMap
                val identifier: String?
                if (savedStateMap == null) {
                    // Without a saved-state map, this is a fresh context, so a new random UUID
                    // serves as its identifier.
                    identifier = UUID.randomUUID().toString()
                } else {
                    // With a saved map, the identifier must be restored under
                    // "build.context.identifier". If it is missing, a helper is called with the
                    // message and the result is null.
                    identifier = savedStateMap["build.context.identifier"] as String?
                    if (identifier == null) {
                        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$3`("onSaveInstanceState() was not called")
                        return null
                    }
                }
                return identifier
            }
            25 -> {
                val applier = `f$0` as AbstractApplier<*>
                val canHandleBackPressFlow = applier.canHandleBackPressFlow
                // The scope comes from the applier's root. A null root throws an
                // uninitialized-property exception for "scope".
                val scope = applier.root as CoroutineScope?
                if (scope == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scope")
                    return null
                }
                // Eagerly starts collecting at once in that scope, and the flow reports false
                // until the first value arrives.
                return canHandleBackPressFlow.stateIn(scope, SharingStarted.Eagerly, false)
            }
            26 -> {
                val navModel = `f$0` as PermanentNavModel<*>
                val state = navModel.state
                val scope = navModel.scope
                val mapper = `SvgDecoder$$ExternalSyntheticLambda0`(2)
                val started = SharingStarted.Eagerly
                // The initial value is the mapped current state, so the StateFlow agrees with the
                // state before the first emission is collected.
                return state.map { mapper.invoke(it) }.stateIn(scope, started, mapper.invoke(state.value))
            }
            27 -> {
                val modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
                // Clips to bounds only when the handler asks for it. Otherwise the empty Modifier
                // is returned unchanged.
                return if ((`f$0` as ModifierTransitionHandler<*, *>).clipToBounds) modifier.clipToBounds()
                else modifier
            }
            28 -> {
                val savedStateMap = `f$0` as MutableSavedStateMapImpl
                // The lock flag is set before the map is handed out, so the map is marked locked
                // by the time a caller receives it.
                savedStateMap.lock = true
                return savedStateMap.map
            }
            else -> {
                val handler: AbstractApplier<*> = `f$0` as PopBackPressHandler<*>
                // The current nav model must be set. A null value throws an uninitialized-property
                // exception for "navModel".
                val navModel = handler.current as BaseNavModel<*, *>?
                if (navModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("navModel")
                    return null
                }
                val state = navModel.state
                // Builds a flow from the nav model's state and the handler, with 1 as the first
                // argument.
                return `OnAction$asSubAction$$inlined$mapNotNull$1`(1, state, handler)
            }
        }
    }
}
