/*
 * Downloads versioned update archives from a fixed path under the origin and resumes partial files
 * with a Range request, checking the server's reply before any bytes are written. downloadPatch
 * passes a manifest's version and an artifact's digest and size to downloadArchive.
 * downloadArchive builds the request and holds the running call in downloadCall until it finishes.
 * receiveArchive checks the status and headers, then streams the body into the file, checking
 * cancellation and size on each chunk.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package io.element.android.features.preferences.impl.update

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * HTTP client that downloads remote delta patches below the update path of
 * the given origin, with a 10-second connect timeout and a 15-second read
 * timeout. Patch archives may be resumed with a single verified range
 * request; redirects are not followed.
 */
internal class UpdateTransport(private val origin: HttpUrl) {
    /**
     * Redirects are turned off, so a 3xx reply reaches receiveArchive and is thrown as
     * ArtifactUnavailableException.
     */
    internal val http = OkHttpClient.Builder().apply {
        followRedirects(false)
        followSslRedirects(false)
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
    }.build()

    /**
     * Volatile, so other threads see the call that is running now. It is null outside the try
     * block in downloadArchive.
     */
    @Volatile
    internal var downloadCall: RealCall? = null

    suspend fun downloadPatch(
        manifest: UpdateManifest,
        artifact: DeltaArtifact,
        file: File,
        onProgress: (Float) -> Unit,
    ) {
        downloadArchive(
            kind = "patch",
            versionCode = manifest.versionCode,
            digest = artifact.sha256,
            size = artifact.size,
            file = file,
            onProgress = onProgress,
        )
    }

    internal suspend fun downloadArchive(
        kind: String,
        versionCode: Long,
        digest: String,
        size: Long,
        file: File,
        onProgress: (Float) -> Unit,
    ) {
        // A file longer than size is deleted and the download starts again from zero. If the
        // delete fails, check throws IllegalStateException.
        check(file.length() <= size || file.delete())
        val existing = file.length()
        if (existing == size) return
        val resume = existing

        // The path becomes updates/v1/stable/<kind>/<versionCode>/<digest>. With 400 bytes on
        // disk, the request asks for bytes=400-.
        val request = request(kind, versionCode.toString(), digest).apply {
            if (resume > 0) header("Range", "bytes=$resume-")
        }.build()
        val call = http.newCall(request) as RealCall
        downloadCall = call
        try {
            // Checks for cancellation before the blocking execute, so a cancelled coroutine sends
            // no request.
            currentCoroutineContext().ensureActive()
            call.execute().use { response ->
                receiveArchive(response, size, file, resume, onProgress)
            }
        } finally {
            downloadCall = null
        }
    }

    private suspend fun receiveArchive(
        response: Response,
        size: Long,
        file: File,
        resume: Long,
        onProgress: (Float) -> Unit,
    ) {
        val headers = response.headers
        // A 200 means the range was ignored, so the file is reopened without append and
        // overwritten. With resume 400 and size 1000, a 206 must carry exactly "bytes
        // 400-999/1000".
        val restart = response.code == 200
        if (!restart) {
            if (response.code != 206) {
                throw ArtifactUnavailableException("Update artifact unavailable: HTTP ${response.code}")
            }
            require(resume > 0 && headers["Content-Range"] == "bytes $resume-${size - 1}/$size")
        }
        require(headers["Content-Encoding"] in listOf(null, "identity"))
        val responseBody = requireNotNull(response.body)
        // -1 means the length is unknown. Otherwise it must equal the bytes still needed, which is
        // 600 in the example above.
        require(responseBody.contentLength() in listOf(-1L, size - if (restart) 0 else resume))
        var bytes = if (restart) 0 else resume
        FileOutputStream(file, !restart).use { out ->
            val buffer = ByteArray(64 * 1024)
            responseBody.source().inputStream().use { input ->
                while (true) {
                    currentCoroutineContext().ensureActive()
                    val read = input.read(buffer)
                    if (read == -1) break
                    bytes += read
                    // Stops before writing a chunk that would push the file past size.
                    require(bytes <= size)
                    out.write(buffer, 0, read)
                    onProgress(bytes.toFloat() / size)
                }
            }
        }
        // Bytes already written stay in the file, so the next call resumes from them.
        if (bytes != size) throw IOException("Incomplete APK")
    }

    internal fun request(vararg segments: String): Request.Builder = Request.Builder().apply {
        url(origin.newBuilder().apply {
            addPathSegments("updates/v1/stable")
            segments.forEach(::addPathSegment)
        }.build())
        // Asking for identity keeps the bytes received equal to the bytes on disk, which matches
        // the Content-Encoding check.
        header("Accept-Encoding", "identity")
        header("Cache-Control", "no-store")
    }
}
