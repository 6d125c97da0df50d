package io.element.android.libraries.mediaviewer.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerPresenter
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerState
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerState
import io.element.android.libraries.mediaviewer.impl.datasource.DefaultFocusedTimelineMediaGalleryDataSourceFactory
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryEvent
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryMode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryState
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerState
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaViewerPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    private fun JoinedRustRoom.sendMedia(msgtype: String, name: String, mimeType: String, bytes: ByteArray, client: org.gallarel.rustcomponents.sdk.Client): EventId {
        val url = client.uploadMedia(mimeType, bytes, null)
        val content = """{"msgtype":"$msgtype","body":"$name","url":"$url","info":{"mimetype":"$mimeType"}}"""
        return EventId(innerRoom.sendRaw("m.room.message", content, null))
    }

    @Test
    fun `the viewer opens on the event's medium, downloaded, among the room's media of its group`() = runBlocking<Unit> {
        val client = signedInClient("viewer", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Media")))))
        val first = room.sendMedia("m.image", "a.png", "image/png", byteArrayOf(1, 2), client.innerClient)
        room.sendMedia("m.file", "notes.txt", "text/plain", "hi".toByteArray(), client.innerClient)
        val second = room.sendMedia("m.image", "b.png", "image/png", byteArrayOf(3, 4, 5), client.innerClient)
        val dataSource = TimelineMediaGalleryDataSource(room)
        val presenter = MediaViewerPresenter(
            DefaultMediaViewerEntryPoint.Params(first),
            DefaultFocusedTimelineMediaGalleryDataSourceFactory().createFor(dataSource, first),
            RustMediaLoader(dispatchers, client.innerClient),
            AndroidLocalMediaFactory(RuntimeEnvironment.getApplication()),
        )
        val states = MutableStateFlow<MediaViewerState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                val shown = states.filterNotNull().first { it.currentMedia is AsyncData.Success }
                assertEquals(listOf(second, first), shown.items.map { it.event.eventId })
                assertEquals(1, shown.currentIndex)
                val media = (shown.currentMedia as AsyncData.Success).data
                assertEquals("a.png", media.info.filename)
                assertArrayEquals(byteArrayOf(1, 2), File(media.uri.path!!).readBytes())
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `the gallery lists images and videos in one tab, files and audio in the other`() = runBlocking<Unit> {
        val client = signedInClient("gallery", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Gallery")))))
        room.sendMedia("m.image", "a.png", "image/png", byteArrayOf(1), client.innerClient)
        room.sendMedia("m.audio", "song.ogg", "audio/ogg", byteArrayOf(2), client.innerClient)
        room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"no media"}""", null)
        val presenter = MediaGalleryPresenter(TimelineMediaGalleryDataSource(room))
        val states = MutableStateFlow<MediaGalleryState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                assertEquals(listOf("a.png"), states.filterNotNull().first { it.items.isNotEmpty() }.items.map { it.event.filename })
                states.value!!.eventSink(MediaGalleryEvent.ChangeMode(MediaGalleryMode.Files))
                val files = states.filterNotNull().first { it.mode == MediaGalleryMode.Files && it.items.isNotEmpty() }
                assertEquals(listOf("song.ogg"), files.items.map { it.event.filename })
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `the file viewer reads a text file's lines and refuses other files`() = runBlocking<Unit> {
        val factory = AndroidLocalMediaFactory(RuntimeEnvironment.getApplication())
        val text = factory.createFromBytes("mxc://x/1", "one\ntwo".toByteArray(), "text/plain", "notes.txt", null)
        val image = factory.createFromBytes("mxc://x/2", byteArrayOf(1), "image/png", "a.png", null)
        val states = MutableStateFlow<List<FileViewerState?>>(listOf(null, null))
        val job = launch {
            launch { moleculeFlow(RecompositionMode.Immediate) { FileViewerPresenter(text).present() }.collect { s -> states.value = listOf(s, states.value[1]) } }
            launch { moleculeFlow(RecompositionMode.Immediate) { FileViewerPresenter(image).present() }.collect { s -> states.value = listOf(states.value[0], s) } }
        }
        try {
            withTimeout(30_000) {
                val (read, refused) = states.first { list -> list.all { it != null && it.lines !is AsyncData.Loading } }
                assertEquals(listOf("one", "two"), (read!!.lines as AsyncData.Success).data)
                assertEquals(true, refused!!.lines is AsyncData.Failure)
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `the avatar viewer downloads the avatar, and fails without one`() = runBlocking<Unit> {
        val client = signedInClient("avatar", store)
        val url = client.innerClient.uploadMedia("image/png", byteArrayOf(7, 8), null)
        val loader = RustMediaLoader(dispatchers, client.innerClient)
        val factory = AndroidLocalMediaFactory(RuntimeEnvironment.getApplication())
        val states = MutableStateFlow<List<AvatarViewerState?>>(listOf(null, null))
        val job = launch {
            launch { moleculeFlow(RecompositionMode.Immediate) { AvatarViewerPresenter(url, loader, factory).present() }.collect { s -> states.value = listOf(s, states.value[1]) } }
            launch { moleculeFlow(RecompositionMode.Immediate) { AvatarViewerPresenter(null, loader, factory).present() }.collect { s -> states.value = listOf(states.value[0], s) } }
        }
        try {
            withTimeout(30_000) {
                val (shown, missing) = states.first { list -> list.all { it != null && it.avatar !is AsyncData.Loading } }
                assertArrayEquals(byteArrayOf(7, 8), File((shown!!.avatar as AsyncData.Success).data.uri.path!!).readBytes())
                assertEquals(true, missing!!.avatar is AsyncData.Failure)
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
