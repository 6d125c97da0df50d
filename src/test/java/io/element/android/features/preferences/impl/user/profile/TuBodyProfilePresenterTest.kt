package io.element.android.features.preferences.impl.user.profile

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.element.android.libraries.androidutils.file.DefaultTemporaryUriDeleter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.ProfileService

@RunWith(RobolectricTestRunner::class)
class TuBodyProfilePresenterTest {
    @Test
    fun `a status typed in the quick dialog is written to the profile and read back`() {
        LocalServer.start()
        val context = RuntimeEnvironment.getApplication()
        val client = signedInClient("profile", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        val dataStores = DefaultPreferencesDataStoreFactory(context)
        val presenter = TuBodyProfilePresenter(
            client,
            DefaultPickerProvider(),
            AndroidMediaPreProcessor(context),
            DefaultTemporaryUriDeleter(context),
            DefaultMediaOptimizationConfigProvider(
                DefaultSessionPreferencesStore(dataStores, client.sessionId),
                DefaultFeatureFlagService(emptySet(), BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)),
            ),
        ) { permission -> DefaultPermissionsPresenter(permission, DefaultPermissionsStore(dataStores), context) }
        var state: TuBodyProfileState? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { state = presenter.present() }
        fun awaitState(predicate: (TuBodyProfileState) -> Boolean): TuBodyProfileState {
            val deadline = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                state?.takeIf(predicate)?.let { return it }
                check(System.currentTimeMillis() < deadline) { "state never matched: ${state?.statusUpdateAction} ${state?.ownProfile}" }
                Thread.sleep(20)
            }
        }
        awaitState { true }.eventSink(TuBodyProfileEvent.UpdateStatus("  Reading  "))
        val saved = awaitState { it.statusUpdateAction is AsyncAction.Success }
        val stored = ProfileService.field(client.sessionId.value, "ua.tubody.messenger.status") as JSONObject
        assertEquals("Reading", stored.getString("text"))
        assertEquals("Reading", saved.ownProfile?.publicProfile?.status?.text)
        saved.eventSink(TuBodyProfileEvent.DismissStatusEditor)
        assertTrue(awaitState { it.statusUpdateAction == AsyncAction.Uninitialized }.ownProfile != null)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
