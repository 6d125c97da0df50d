package io.element.android.libraries.matrix.impl.tracing

import io.element.android.libraries.core.meta.BuildMeta
import java.io.File
import java.time.LocalDateTime
import org.jsoup.safety.CleanerMerged
import timber.log.Timber

/**
 * The app's tracing, over the build meta (the graph hands it out as the one-slot class merged under
 * jsoup's `Cleaner`). [setupTracing] plants the tree that writes each log line, with its time, level
 * and tag, to the day's file of the log folder (`logs.<date>.log`; migration 09 removes the older
 * `logs-` files), which bug reports attach. The SDK replacement keeps no tracing of its own to set up.
 */
class RustTracingService(buildMeta: BuildMeta) : CleanerMerged(buildMeta) {
    fun setupTracing(logFolder: File) {
        // A tracing set up again replaces the tree of the earlier setup.
        Timber.uprootAll()
        Timber.plant(LogFileTree(logFolder))
    }

    private class LogFileTree(private val logFolder: File) : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            val now = LocalDateTime.now()
            val line = "$now ${"VDIWEA"[priority - 2]} ${tag.orEmpty()}: $message${t?.let { "\n" + it.stackTraceToString() }.orEmpty()}\n"
            synchronized(this) {
                runCatching { File(logFolder.apply { mkdirs() }, "logs.${now.toLocalDate()}.log").appendText(line) }
            }
        }
    }
}
