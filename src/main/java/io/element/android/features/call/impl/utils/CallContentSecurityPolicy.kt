package io.element.android.features.call.impl.utils

import android.util.Base64
import android.webkit.WebResourceResponse
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.text.RegexOption

// Injects a Content-Security-Policy header into HTML responses.
internal object CallContentSecurityPolicy {
    /**
     * Adds `Content-Security-Policy` to an HTML response. Non-HTML (media,
     * stylesheets, etc.) responses are passed through untouched so subresources aren't
     * broken; certain exploitability directives are hard-deny.
     */
    fun apply(response: WebResourceResponse?): WebResourceResponse? {
        if (response == null) return null
        val mimeType = response.mimeType ?: return response
        // startsWith also matches a type carrying parameters, such as "text/html; charset=utf-8".
        if (!mimeType.startsWith("text/html")) return response
        val stream = response.data ?: return response

        // Hash strategy (no 'unsafe-inline'): each inline script is allowed by its hash, so any
        // other inline script stays blocked.
        val html = stream.use { it.readBytes() }
        // The same charset name decodes the page for hashing and is handed back on the rebuilt
        // response. With no declared encoding it defaults to UTF-8.
        val charsetName = response.encoding ?: "UTF-8"
        // Charset.forName throws for an unknown or illegal name, so such a response makes apply
        // throw instead of passing through.
        val charset = Charset.forName(charsetName)
        val scriptSrc = inlineScript.findAll(String(html, charset))
            .map {
                "'sha256-${
                    Base64.encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(it.groupValues[1].toByteArray()),
                        Base64.NO_WRAP
                    )
                }'"
            }
            .distinct()
            .joinToString(" ")
        // 'wasm-unsafe-eval' allows WebAssembly compilation; 'unsafe-eval' is not granted.
        val csp = listOf(
            "default-src 'self'",
            "script-src 'self' 'wasm-unsafe-eval' $scriptSrc".trimEnd(),
            "worker-src 'self' blob:",
            // 'unsafe-inline' only for styles, not for scripts.
            "style-src 'self' 'unsafe-inline'",
            "img-src 'self' data: blob: https:",
            "media-src 'self' data: blob: mediastream:",
            "font-src 'self' data:",
            "connect-src 'self' https: wss: data: blob:",
            "frame-src 'none'",
            "object-src 'none'",
            "base-uri 'none'",
            "form-action 'none'",
        ).joinToString("; ")

        // Original headers go in first so that the put below replaces an existing entry under the
        // exact key "Content-Security-Policy".
        val headers = buildMap {
            response.responseHeaders?.let { putAll(it) }
            put("Content-Security-Policy", csp)
        }
        // WebResourceResponse rejects status codes outside 100..599 and an empty reason phrase, so
        // both fall back to 200 "OK".
        val status = response.statusCode.takeIf { it in 100..599 } ?: 200
        val reason = response.reasonPhrase?.takeIf { it.isNotBlank() } ?: "OK"
        // The original stream was consumed by readBytes, so the body is served from a fresh stream
        // over the same bytes.
        return WebResourceResponse(mimeType, charsetName, status, reason, headers, html.inputStream())
    }

    // Inline (no-src) <script ...>body</script>, capturing the raw body as-written for hashing.
    private val inlineScript =
        Regex("<script\\b(?![^>]*\\bsrc\\s*=)[^>]*>([\\s\\S]*?)</script>", RegexOption.IGNORE_CASE)
}
