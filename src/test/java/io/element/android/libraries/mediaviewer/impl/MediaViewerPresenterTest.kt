/*
 * Tests the media viewer, gallery, file viewer and avatar viewer presenters against rooms of
 * signed-in clients, then tests gestures on the viewer node and zoom settling. Presenters run
 * under `moleculeFlow` in Immediate mode, and each state they produce is copied into a
 * `MutableStateFlow`. The assertions wait with `first { }` under a timeout, and in `finally` the
 * collecting job is cancelled and the main looper idled. Media reach a room through `sendMedia`,
 * which uploads the bytes and sends a raw message pointing at them. The gesture test builds the
 * gallery and viewer nodes from the app's session graph, shows the viewer in an activity,
 * dispatches hand-built `MotionEvent`s, and reads the gallery's back stack to see whether the
 * viewer is still open.
 */
package io.element.android.libraries.mediaviewer.impl

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.appnav.room.RoomNavigationTarget
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.tests.show
import io.element.android.x.ElementXApplication
import io.element.android.x.di.SessionGraphImpl
import java.io.ByteArrayOutputStream
import org.robolectric.Robolectric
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
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerEvent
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
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import me.saket.telephoto.zoomable.OverzoomEffect
import me.saket.telephoto.zoomable.RealZoomableState
import me.saket.telephoto.zoomable.ZoomLimit
import me.saket.telephoto.zoomable.ZoomSpec

@RunWith(RobolectricTestRunner::class)
class MediaViewerPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * Session store on an in-memory database, shared by all clients signed in by this class.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * Uploads `bytes`, then sends a raw `m.room.message` whose `url` is the upload's url and whose
     * body is `name`. The values are put into the JSON unescaped, so they must not contain quotes.
     */
    private fun JoinedRustRoom.sendMedia(msgtype: String, name: String, mimeType: String, bytes: ByteArray, client: org.gallarel.rustcomponents.sdk.Client): EventId {
        val url = client.uploadMedia(mimeType, bytes, null)
        val content = """{"msgtype":"$msgtype","body":"$name","url":"$url","info":{"mimetype":"$mimeType"}}"""
        return EventId(innerRoom.sendRaw("m.room.message", content, null))
    }

    @Test
    fun `the viewer opens on the event's medium, downloaded, among the room's media of its group, and a page turned to stays on its medium when a newer one arrives`() = runBlocking<Unit> {
        val client = signedInClient("viewer", store)
        // `checkNotNull` fails the test if the new room is not available as a joined room.
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Media")))))
        val first = room.sendMedia("m.image", "a.png", "image/png", byteArrayOf(1, 2), client.innerClient)
        // A file sits between the two images; the viewer opened on an image lists only the images.
        room.sendMedia("m.file", "notes.txt", "text/plain", "hi".toByteArray(), client.innerClient)
        val second = room.sendMedia("m.image", "b.png", "image/png", byteArrayOf(3, 4, 5), client.innerClient)
        val dataSource = TimelineMediaGalleryDataSource(room)
        // Opened on `first`, with a gallery data source focused on that event.
        val presenter = MediaViewerPresenter(
            DefaultMediaViewerEntryPoint.Params(first),
            DefaultFocusedTimelineMediaGalleryDataSourceFactory().createFor(dataSource, first),
            RustMediaLoader(dispatchers, client.innerClient),
            AndroidLocalMediaFactory(RuntimeEnvironment.getApplication()),
        )
        // Null until the presenter has produced its first state.
        val states = MutableStateFlow<MediaViewerState?>(null)
        // Immediate mode recomposes and emits on every change without a frame clock, and the job
        // runs on `runBlocking`'s thread.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // Early states may still be loading the medium, so the test waits for the first
                // one where it has downloaded.
                val shown = states.filterNotNull().first { it.currentMedia is AsyncData.Success }
                // Newest first, and the text file is left out: `second` at index 0 and `first` at
                // index 1.
                assertEquals(listOf(second, first), shown.items.map { it.event.eventId })
                // The current index points at the event the viewer was opened on.
                assertEquals(1, shown.currentIndex)
                val media = (shown.currentMedia as AsyncData.Success).data
                assertEquals("a.png", media.info.filename)
                // The downloaded copy must hold exactly the uploaded bytes.
                assertArrayEquals(byteArrayOf(1, 2), File(media.uri.path!!).readBytes())
                // Turns to page 0, the newer image.
                shown.eventSink(MediaViewerEvent.SelectPage(0))
                states.filterNotNull().first { it.currentIndex == 0 }
                // A newer image arrives while the viewer shows `second`.
                room.sendMedia("m.image", "c.png", "image/png", byteArrayOf(6), client.innerClient)
                // Waits until the new image is listed, making three items.
                val turned = states.filterNotNull().first { it.items.size == 3 }
                // Newest first, c.png takes index 0, so staying on `second` means the current
                // index has moved from 0 to 1.
                assertEquals(second, turned.items[turned.currentIndex].event.eventId)
            }
        } finally {
            job.cancel()
            // Runs work the presenter posted to the main looper before the next test starts.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `the gallery lists images and videos in one tab, files and audio in the other`() = runBlocking<Unit> {
        val client = signedInClient("gallery", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Gallery")))))
        room.sendMedia("m.image", "a.png", "image/png", byteArrayOf(1), client.innerClient)
        room.sendMedia("m.audio", "song.ogg", "audio/ogg", byteArrayOf(2), client.innerClient)
        // A text message with no media, which neither tab may list.
        room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"no media"}""", null)
        val presenter = MediaGalleryPresenter(TimelineMediaGalleryDataSource(room))
        val states = MutableStateFlow<MediaGalleryState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // The default mode lists only the image; the audio message is not among its items.
                assertEquals(listOf("a.png"), states.filterNotNull().first { it.items.isNotEmpty() }.items.map { it.event.filename })
                // The mode is changed through the latest state's event sink.
                states.value!!.eventSink(MediaGalleryEvent.ChangeMode(MediaGalleryMode.Files))
                // The mode change can be emitted before the files have loaded, so the test waits
                // for both.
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
        // The arguments are url, bytes, mime type, name and a null last argument; this one is
        // text/plain.
        val text = factory.createFromBytes("mxc://x/1", "one\ntwo".toByteArray(), "text/plain", "notes.txt", null)
        val image = factory.createFromBytes("mxc://x/2", byteArrayOf(1), "image/png", "a.png", null)
        // One slot per presenter: index 0 for the text file, index 1 for the image.
        val states = MutableStateFlow<List<FileViewerState?>>(listOf(null, null))
        val job = launch {
            // Each collector replaces only its own slot and keeps the other's latest value; both
            // run on `runBlocking`'s single thread, so these read-then-write updates do not
            // interleave.
            launch { moleculeFlow(RecompositionMode.Immediate) { FileViewerPresenter(text).present() }.collect { s -> states.value = listOf(s, states.value[1]) } }
            launch { moleculeFlow(RecompositionMode.Immediate) { FileViewerPresenter(image).present() }.collect { s -> states.value = listOf(states.value[0], s) } }
        }
        try {
            withTimeout(30_000) {
                // Waits until both presenters have left Loading, whichever finishes first.
                val (read, refused) = states.first { list -> list.all { it != null && it.lines !is AsyncData.Loading } }
                // The text is split on its newline into two lines.
                assertEquals(listOf("one", "two"), (read!!.lines as AsyncData.Success).data)
                // An image is not read as text, so its lines end as a failure.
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
        // The uploaded url serves as the avatar url for the first presenter.
        val url = client.innerClient.uploadMedia("image/png", byteArrayOf(7, 8), null)
        val loader = RustMediaLoader(dispatchers, client.innerClient)
        val factory = AndroidLocalMediaFactory(RuntimeEnvironment.getApplication())
        val states = MutableStateFlow<List<AvatarViewerState?>>(listOf(null, null))
        val job = launch {
            // Slot 0 for the presenter with a url, slot 1 for the one given null.
            launch { moleculeFlow(RecompositionMode.Immediate) { AvatarViewerPresenter(url, loader, factory).present() }.collect { s -> states.value = listOf(s, states.value[1]) } }
            launch { moleculeFlow(RecompositionMode.Immediate) { AvatarViewerPresenter(null, loader, factory).present() }.collect { s -> states.value = listOf(states.value[0], s) } }
        }
        try {
            withTimeout(30_000) {
                val (shown, missing) = states.first { list -> list.all { it != null && it.avatar !is AsyncData.Loading } }
                // The downloaded avatar file must hold exactly the uploaded bytes.
                assertArrayEquals(byteArrayOf(7, 8), File((shown!!.avatar as AsyncData.Success).data.uri.path!!).readBytes())
                // With no url there is nothing to download, so the avatar ends as a failure.
                assertEquals(true, missing!!.avatar is AsyncData.Failure)
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The room's gallery flow (from the room details, as the session graph builds them) with its viewer opened on [eventId]. */
    private fun openViewer(client: io.element.android.libraries.matrix.impl.RustMatrixClient, room: JoinedRustRoom, eventId: EventId): Pair<MediaGalleryFlowNode, MediaViewerNode> {
        // The Robolectric application must be `ElementXApplication`, or this cast fails.
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val sessionGraph = appGraph.createSessionGraph(client) as SessionGraphImpl
        // The joined-room node is made by the session graph's own factory at a root build context,
        // starting on the room's root target.
        val loaded = (sessionGraph.nodeFactories()[JoinedRoomLoadedFlowNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(JoinedRoomLoadedFlowNode.Inputs(room, RoomNavigationTarget.Root()))) as JoinedRoomLoadedFlowNode
        // A build context whose ancestry names `parent`, so each resolved node is built as that
        // parent's child.
        fun child(parent: com.bumble.appyx.core.node.ParentNode<*>) = BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(parent))
        // Goes from the room node to room details, then from details to the media gallery.
        val details = loaded.resolve(JoinedRoomLoadedFlowNode.NavTarget.RoomDetails, child(loaded)) as RoomDetailsFlowNode
        val gallery = details.resolve(RoomDetailsFlowNode.NavTarget.MediaGallery, child(details)) as MediaGalleryFlowNode
        val viewerTarget = MediaGalleryFlowNode.NavTarget.Viewer(eventId.value)
        (gallery.navModel as BackStack<MediaGalleryFlowNode.NavTarget>).push(viewerTarget)
        return gallery to gallery.resolve(viewerTarget, child(gallery)) as MediaViewerNode
    }

    private fun View.touch(action: Int, time: Long, vararg points: Pair<Float, Float>) {
        // Pointer ids 0, 1, … follow the order of `points`, each a finger.
        val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Positions come from `points`; pressure and size are fixed at 1.
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second; pressure = 1f; size = 1f } }
        // Down time is 0 for every event and only the event time changes; meta state, buttons,
        // device, edge flags, source and flags are all 0.
        dispatchTouchEvent(MotionEvent.obtain(0, time, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // Idles the main looper after each event, so Compose handles it before the next one is
        // sent.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ComponentActivity.node(description: String): SemanticsNode? {
        // Depth-first list of `node` and every node below it.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        // Collects every `RootForTest` view under `view`, searching child views recursively, so
        // each Compose root in the window is found.
        fun roots(view: View): List<RootForTest> = listOfNotNull(view as? RootForTest) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // The unmerged tree keeps each node's own content descriptions; the first node whose list
        // has `description` as one of its entries is returned.
        return roots(window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .firstOrNull { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
    }

    @Test
    fun `the viewer's image zooms under a pinch, when a drag moves it, and unzoomed a flick down closes the viewer`() = runBlocking<Unit> {
        val client = signedInClient("zoom", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Photos")))))
        // A 40×20 bitmap encoded as PNG, so the viewer has a real image to decode.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val eventId = room.sendMedia("m.image", "c.png", "image/png", png, client.innerClient)
        val (gallery, viewer) = openViewer(client, room, eventId)
        // A `var`, because the second part shows the viewer again in a new activity.
        var activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The gallery's screen its back stack shows (going up takes the viewer off it).
        fun shownTarget() = (gallery.navModel as BackStack<MediaGalleryFlowNode.NavTarget>).elements.value
            .last { it.targetState == BackStack.State.ACTIVE }.key.navTarget
        fun view() = activity.window.decorView
        // Shows the viewer, then checks up to 100 times, 100 ms apart (about 10 s), idling the
        // main looper until the image node appears, and returns the centre of its bounds in the
        // window.
        fun shownImage() = activity.show { viewer.View(Modifier) }.let {
            repeat(100) { if (activity.node("c.png") == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
            checkNotNull(activity.node("c.png")).boundsInWindow.center
        }
        fun flickDown(x: Float, y: Float) {
            // The six moves run 10 ms apart and 40 px each, 240 px in 60 ms, with the release 10
            // ms later; then 40 × 50 ms, two seconds of looper time, let any animation finish.
            val t = SystemClock.uptimeMillis()
            view().touch(MotionEvent.ACTION_DOWN, t, x to y)
            for (step in 1..6) view().touch(MotionEvent.ACTION_MOVE, t + step * 10L, x to y + step * 40f)
            view().touch(MotionEvent.ACTION_UP, t + 70, x to y + 240f)
            repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        }

        // Two fingers spread apart over the image zoom it (the first commit's fling handler settles it at the limit).
        val (cx, cy) = shownImage().let { it.x to it.y }
        val t = SystemClock.uptimeMillis()
        view().touch(MotionEvent.ACTION_DOWN, t, cx - 10f to cy)
        // The second finger goes down as pointer index 1, which is shifted into the action bits.
        view().touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, cx - 10f to cy, cx + 10f to cy)
        // Each step moves both fingers 4 px further apart: from 20 px apart at the start to 100 px
        // after the tenth step.
        for (step in 1..10) view().touch(MotionEvent.ACTION_MOVE, t + step * 16L, cx - 10f - step * 4f to cy, cx + 10f + step * 4f to cy)
        // The first finger lifts at the positions of the tenth step, cx − 50 and cx + 50.
        view().touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), t + 200, cx - 50f to cy, cx + 50f to cy)
        view().touch(MotionEvent.ACTION_UP, t + 200, cx - 50f to cy)
        // 20 × 50 ms, one second of looper time, for the zoom to settle.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        // Zoomed in, the drag moves the image: the viewer stays.
        flickDown(cx, cy)
        // The viewer is still the active screen on the gallery's back stack.
        assertEquals(MediaGalleryFlowNode.NavTarget.Viewer(eventId.value), shownTarget())

        // Shown anew at its size, a quick flick down closes the viewer.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val (x, y) = shownImage().let { it.x to it.y }
        flickDown(x, y)
        // The flick closed the viewer, so the gallery is the active screen again.
        assertEquals(MediaGalleryFlowNode.NavTarget.Gallery, shownTarget())
    }

    @Test
    fun `a pinch let go past a zoom limit that has no limits keeps its zoom, past a rubber band limit settles at it`() {
        // Calls each frame callback at once with the current time, so the settling animation runs
        // to its end without a display clock.
        val frames = object : MonotonicFrameClock {
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
        }
        // Maximum zoom 4 with the overzoom effect under test.
        fun settled(effect: OverzoomEffect) = RealZoomableState(ZoomSpec(maximum = ZoomLimit(4f, effect))).run {
            viewportSize = IntSize(100, 100)
            // Zooms by 5 about the centre of the 100×100 viewport, past the maximum of 4.
            zoomBy(5f, Offset(50f, 50f), Offset.Zero)
            // Runs the settling that ends a gesture on the immediate clock, then returns the zoom
            // it reached.
            runBlocking(frames) { animateSettlingOfZoomOnGestureEnd() }
            zoomFactor
        }
        // With no limits, the zoom of 5 stays where the pinch left it.
        assertEquals(5f, settled(OverzoomEffect.NoLimits))
        // With rubber banding, the zoom settles back to the maximum of 4.
        assertEquals(4f, settled(OverzoomEffect.RubberBanding))
    }
}
