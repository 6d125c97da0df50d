package io.element.android.x.di

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import java.io.File

/**
 * The app-wide bindings that no class of the app provides itself: the app coroutine scope and
 * dispatchers, the default shared preferences, the cache and files folders, the resources, the
 * build meta and the snackbar dispatcher. The graph memoizes those that must be shared.
 */
object AppBindingContainer {
    class ProvidesAppCoroutineScopeMetroFactory private constructor() : Factory<Any> {
        override fun invoke(): Any = MainScope() + CoroutineName("ElementX Scope")

        companion object {
            @JvmField val INSTANCE = ProvidesAppCoroutineScopeMetroFactory()
        }
    }

    class ProvidesCoroutineDispatchersMetroFactory private constructor() : Factory<Any> {
        override fun invoke(): Any = CoroutineDispatchers(io = Dispatchers.IO, computation = Dispatchers.Default)

        companion object {
            @JvmField val INSTANCE = ProvidesCoroutineDispatchersMetroFactory()
        }
    }

    /** The app's default shared preferences file. */
    class ProvidesSharedPreferencesMetroFactory(private val context: Provider<*>) : Factory<Any> {
        override fun invoke(): SharedPreferences {
            val context = context.invoke() as Context
            return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        }
    }

    class ProvidesCacheDirectoryMetroFactory(private val context: Provider<*>) : Factory<Any> {
        override fun invoke(): File = (context.invoke() as Context).cacheDir
    }

    /** The sessions' cache folders live under the cache folder. */
    class ProvidesSessionsCacheDirectoryMetroFactory(private val cacheDirectory: Provider<*>) : Factory<Any> {
        override fun invoke(): File = File(cacheDirectory.invoke() as File, "sessions")
    }

    /** The sessions' data folders live under the app's files folder. */
    class ProvidesSessionsFilesDirectoryMetroFactory(private val context: Provider<*>) : Factory<Any> {
        override fun invoke(): File = File((context.invoke() as Context).filesDir, "sessions")
    }

    class ProvidesResourcesMetroFactory(private val context: Provider<*>) : Factory<Any> {
        override fun invoke(): Resources = (context.invoke() as Context).resources
    }

    /** This build is the minified release build. */
    class ProvidesBuildTypeMetroFactory private constructor() : Factory<Any> {
        override fun invoke(): Any = BuildType.RELEASE

        companion object {
            @JvmField val INSTANCE = ProvidesBuildTypeMetroFactory()
        }
    }

    /** Name and version as the installed package declares them. */
    class ProvidesBuildMetaMetroFactory(
        private val context: Provider<*>,
        private val buildType: Provider<*>,
        @Suppress("unused") private val isEnterpriseBuild: Provider<*>,
    ) : Factory<Any> {
        override fun invoke(): BuildMeta {
            val context = context.invoke() as Context
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else @Suppress("DEPRECATION") packageInfo.versionCode.toLong()
            return BuildMeta(
                buildType = buildType.invoke() as BuildType,
                applicationName = context.applicationInfo.loadLabel(context.packageManager).toString(),
                versionName = packageInfo.versionName.orEmpty(),
                versionCode = versionCode,
            )
        }
    }

    class ProvidesSnackbarDispatcherMetroFactory private constructor() : Factory<Any> {
        override fun invoke(): Any = SnackbarDispatcher()

        companion object {
            @JvmField val INSTANCE = ProvidesSnackbarDispatcherMetroFactory()
        }
    }
}
