package io.element.android.tests

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.TestEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.inject.Injector
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Tests only: Compose's main dispatcher and its global snapshot observer live once per Robolectric
 * sandbox, but the main looper's messages and frame callbacks are dropped between tests. A test that
 * ends with a dispatch pending leaves the dispatcher marked as scheduled forever (no later test's
 * Compose coroutine runs), or the snapshot observer's coroutine lost (no later state change redraws).
 * Before each test this clears what the previous test left queued and lets Compose start its snapshot
 * observer again. It also has Robolectric install the manifest's content providers before each test's
 * Application is created, as a device does (androidx.startup's InitializationProvider), and clears the
 * state its initializers keep per process: WorkManager and the process lifecycle start as in a new process. The windows'
 * recomposers stop infinite animations ([StopInfiniteAnimations]).
 */
/**
 * Tests only: stops every infinite animation at its first frame, as Compose's own test framework does while it waits
 * for idle. Robolectric's choreographer runs each frame asked for at once (it moves the clock on by a frame), so an
 * animation or a popup's polling of its anchor's position (`withInfiniteAnimationFrameNanos`) that asks for every next
 * frame keeps the main looper from ever idling; the windows' recomposers carry this policy (see below).
 */
private object StopInfiniteAnimations : InfiniteAnimationPolicy {
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("infinite animation under a test")
}

/**
 * Tests only: an exception that a coroutine of the app lets escape on the main thread reaches this thread's handler, which
 * Robolectric keeps silent (the test goes on, and a start it broke shows only as a later stall): it is printed first.
 */
private class PrintUncaught(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        System.err.println("Uncaught on ${thread.name}:\n${e.stackTraceToString()}")
        previous?.uncaughtException(thread, e)
    }
}

class ComposeMainDispatcherReset(private val injector: Injector) : TestEnvironmentLifecyclePlugin {
    @OptIn(InternalComposeUiApi::class)
    override fun onSetupApplicationState() {
        startWatchdog()
        // Robolectric sets the application up on its main thread.
        Thread.currentThread().let { if (it.uncaughtExceptionHandler !is PrintUncaught) it.uncaughtExceptionHandler = PrintUncaught(it.uncaughtExceptionHandler) }
        (injector.getInstance(TestEnvironment::class.java) as AndroidTestEnvironment).setInstallContentProviders(true)
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(StopInfiniteAnimations) }
        resetProcessState()
        val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!main.isInitialized()) return
        val dispatcher = (main.value as CoroutineContext)[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field(AndroidUiDispatcher::class.java, "lock").get(dispatcher)) {
            (field(AndroidUiDispatcher::class.java, "toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
            (field(AndroidUiDispatcher::class.java, "toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
            field(AndroidUiDispatcher::class.java, "scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field(AndroidUiDispatcher::class.java, "scheduledFrameDispatch").setBoolean(dispatcher, false)
        }
        field(Class.forName("androidx.compose.runtime.snapshots.SnapshotKt"), "globalWriteObservers").set(null, emptyList<Any>())
        val manager = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager")
        (field(manager, "started").get(null) as AtomicBoolean).set(false)
        (field(manager, "sent").get(null) as AtomicBoolean).set(false)
    }

    /**
     * A hang shows in CI's log: once per JVM (each sandbox loads this class anew, hence the system properties) a daemon
     * thread prints every thread's stack once when one test has run for over 10 minutes (the sandbox's clock is fake).
     */
    private fun startWatchdog() {
        System.setProperty("tests.started", java.util.UUID.randomUUID().toString())
        if (System.getProperties().putIfAbsent("tests.watchdog", "on") != null) return
        kotlin.concurrent.thread(isDaemon = true, name = "test watchdog") {
            var test: String? = null
            var checks = 0
            while (true) {
                Thread.sleep(30_000)
                if (System.getProperty("tests.started") != test) test = System.getProperty("tests.started").also { checks = 0 }
                if (++checks != 20) continue
                println("A test has run for over 10 minutes; every thread's stack:")
                Thread.getAllStackTraces().forEach { (thread, stack) -> println("$thread\n" + stack.joinToString("") { "\tat $it\n" }) }
            }
        }
    }

    private fun resetProcessState() {
        fun field(owner: String, name: String) = Class.forName(owner).getDeclaredField(name).apply { isAccessible = true }
        field("androidx.startup.AppInitializer", "sInstance").set(null, null)
        field("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance").set(null, null)
        field("androidx.work.impl.WorkManagerImpl", "sDefaultInstance").set(null, null)
        (field("androidx.lifecycle.LifecycleDispatcher", "initialized").get(null) as AtomicBoolean).set(false)
        val owner = ProcessLifecycleOwner.get()
        val lifecycleOwner = "androidx.lifecycle.ProcessLifecycleOwner"
        field(lifecycleOwner, "registry").set(owner, LifecycleRegistry(owner))
        listOf("startedCounter", "resumedCounter").forEach { field(lifecycleOwner, it).setInt(owner, 0) }
        listOf("pauseSent", "stopSent").forEach { field(lifecycleOwner, it).setBoolean(owner, true) }
    }
}
