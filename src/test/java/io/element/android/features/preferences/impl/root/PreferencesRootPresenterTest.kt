/*
 * Checks which entries the preferences root state shows for an admin in a debug build and for a
 * regular member in a release build. Each presenter uses a client signed in against the local stub
 * server, the admin repository and a version formatter. The admin test waits until showAdminPanel
 * turns true. The member test waits for the admin repository to settle access, then inspects the
 * last state it collected.
 */
package io.element.android.features.preferences.impl.root

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class PreferencesRootPresenterTest {
    /** Runs what the compositions queued on the main looper, so that no dropped dispatch stalls the next Compose test. */
    @After
    fun idleMainLooper() {
        // Runs after every test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * Uses the real application resources, so the version text is formatted from the app's own
     * strings.
     */
    private val strings = AndroidStringProvider(RuntimeEnvironment.getApplication().resources)

    /**
     * The build type only varies per test. Version name 2.1 and version code 42 are what the
     * formatter turns into the shown text.
     */
    private fun presenter(name: String, admin: Boolean, buildType: BuildType): PreferencesRootPresenter {
        val client = signedInClient(name, store, admin)
        return PreferencesRootPresenter(
            client,
            DefaultTuBodyAdminRepository(client, store, dispatchers),
            DefaultVersionFormatter(strings, BuildMeta(buildType, "TuBody", "2.1", 42)),
        )
    }

    @Test
    fun `operators see the admin panel entry, with the version shown`() = runBlocking {
        LocalServer.start()
        val state = withTimeout(30_000) {
            // Takes the first state that shows the admin panel. The admin check resolves
            // asynchronously, so earlier states may hide it.
            moleculeFlow(RecompositionMode.Immediate) { presenter("operator", admin = true, BuildType.DEBUG).present() }
                .first { it.showAdminPanel }
        }
        // Built from version name 2.1 and version code 42.
        assertEquals("Version 2.1 (42)", state.version)
        // Developer settings show in this debug build.
        assertEquals(true, state.showDeveloperSettings)
    }

    @Test
    fun `other users of a release build see neither the admin panel nor developer options`() = runBlocking {
        LocalServer.start()
        val client = signedInClient("member", store, admin = false)
        val adminRepository = DefaultTuBodyAdminRepository(client, store, dispatchers)
        val presenter = PreferencesRootPresenter(
            client,
            adminRepository,
            DefaultVersionFormatter(strings, BuildMeta(BuildType.RELEASE, "TuBody", "2.1", 42)),
        )
        val states = mutableListOf<PreferencesRootState>()
        // Every state is recorded, so the last one can be checked. For a member the panel never
        // appears, so there is no single state to wait for.
        val collecting = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states += it } }
        // Waits until admin access leaves Unknown.
        withTimeout(30_000) { adminRepository.accessStateFlow.first { it !is TuBodyAdminAccessState.Unknown } }
        // Gives the presenter time to recompose after access resolves. Without this pause, the
        // last recorded state could come from before the resolution.
        delay(200)
        collecting.cancel()
        // The member account is denied.
        assertEquals(TuBodyAdminAccessState.Denied, adminRepository.accessStateFlow.value)
        assertFalse(states.last().showAdminPanel)
        assertFalse(states.last().showDeveloperSettings)
    }
}
