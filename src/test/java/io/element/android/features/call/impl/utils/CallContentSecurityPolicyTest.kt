/*
 * Checks CallContentSecurityPolicy.apply. For an HTML response it returns a response whose
 * Content-Security-Policy header allows the page's inline scripts by their SHA-256 hashes. Any
 * other content type is passed back as the same object.
 */
package io.element.android.features.call.impl.utils

import android.webkit.WebResourceResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class CallContentSecurityPolicyTest {
    @Test
    fun `an html page gets a policy that allows its inline scripts by hash only`() {
        val inline = "window.call = 1;"
        // The page mixes an external script, covered by 'self', with one inline script, which
        // needs its own hash.
        val html = "<html><script src=\"app.js\"></script><script>$inline</script></html>"
        val response = WebResourceResponse("text/html", "UTF-8", html.byteInputStream())

        val secured = CallContentSecurityPolicy.apply(response)!!

        val csp = secured.responseHeaders.getValue("Content-Security-Policy")
        // Computes the expected hash the way CSP defines it: SHA-256 over the script's text
        // between the tags, Base64 encoded.
        val hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(inline.toByteArray()))
        assertTrue(csp.contains("script-src 'self' 'wasm-unsafe-eval' 'sha256-$hash';"))
        // The policy forbids frames entirely.
        assertTrue(csp.contains("frame-src 'none'"))
        // The page itself is served unchanged.
        assertEquals(html, secured.data.readBytes().decodeToString())
        // The new response reports status 200.
        assertEquals(200, secured.statusCode)
    }

    @Test
    fun `other resources pass through untouched`() {
        val script = WebResourceResponse("application/javascript", "UTF-8", "x()".byteInputStream())
        // assertSame shows that a non-HTML response comes back as the same object, not a copy.
        assertSame(script, CallContentSecurityPolicy.apply(script))
    }
}
