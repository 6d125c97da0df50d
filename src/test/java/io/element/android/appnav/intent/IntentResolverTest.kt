/*
 * Checks how IntentResolver sorts incoming intents when it uses the default permalink parser: a
 * permalink to a user becomes a permalink result, a plain-text send becomes a share, and a web
 * link that is not a permalink gives null.
 */
package io.element.android.appnav.intent

import android.content.Intent
import android.net.Uri
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntentResolverTest {
    private val resolver = IntentResolver(DefaultPermalinkParser())

    @Test
    fun `a user link opens the user, a share is a share, other links open nothing`() {
        val userLink = Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/@alice:homeserver.example"))
        assertEquals(
            ResolvedIntent.Permalink(PermalinkData.UserLink(UserId("@alice:homeserver.example"))),
            resolver.resolve(userLink),
        )
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Intent does not override equals, so this passes only if the share result wraps the very
        // same intent instance.
        assertEquals(ResolvedIntent.IncomingShare(share), resolver.resolve(share))
        assertNull(resolver.resolve(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page"))))
    }
}
