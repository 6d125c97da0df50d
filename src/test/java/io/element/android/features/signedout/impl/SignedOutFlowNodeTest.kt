/*
 * Checks that signing in again from the signed-out flow forgets only the session the node was
 * given. Two clients are signed in against one session store and the node gets only the first
 * session id. After signInAgain, the store must no longer return that session but must still
 * return the other.
 */
package io.element.android.features.signedout.impl

import android.database.sqlite.SQLiteDatabase
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignedOutFlowNodeTest {
    /**
     * An in-memory SQLite database, so every test instance starts with an empty session store.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `signing in again forgets only the ended session`() = runBlocking {
        val ended = signedInClient("ended", store)
        val other = signedInClient("other", store)
        val node = SignedOutFlowNode(BuildContext.root(null), listOf(SignedOutFlowNode.Inputs(ended.sessionId)), store)

        node.signInAgain()

        assertNull(store.getSession(ended.sessionId))
        assertNotNull(store.getSession(other.sessionId))
    }
}
