/*
 * Implements a one-argument function over three captured values, first, second and third, with
 * classId choosing what invoke does. Each branch casts the captured values and p0 to the types it
 * expects, so a wrong pairing of classId and values fails with a ClassCastException when called.
 * The branches cover drawing and focus helpers, disposable effects that register lifecycle
 * observers or back-press callbacks, lazy-list builders, presenter event handlers, an in-place
 * DataStore preferences update and image-loading callbacks. The two secondary constructors fix
 * classId to 9 and 10 so that those branches receive matching values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.cash.molecule

import android.content.Context
import android.webkit.ConsoleMessage
import androidx.activity.`ComponentActivity$$ExternalSyntheticLambda12`
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.`MutatorMutex$mutateWith$2`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.`LazyListState$scrollToItem$2`
import androidx.compose.material3.`TabKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.`Fragment$$ExternalSyntheticBUOutline0`
import androidx.fragment.app.`FragmentManager$1`
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.`LifecycleEffectKt$$ExternalSyntheticLambda8`
import androidx.lifecycle.compose.`LifecycleEffectKt$LifecycleStartEffectImpl$lambda$0$0$$inlined$onDispose$1`
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.tracing.Trace
import androidx.work.Operation
import coil3.ImageLoader
import coil3.compose.AsyncImagePainter
import coil3.disk.`DiskLruCache$launchCleanup$1`
import com.bumble.appyx.Appyx
import com.bumble.appyx.core.plugin.BackPressHandler
import com.freeletics.flowredux.dsl.InStateBuilderBlock
import com.dranolio.flowredux.sideeffects.OnAction
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage
import com.jsyn.util.JavaTools
import io.element.android.appnav.room.`RoomFlowNode$$ExternalSyntheticLambda1`
import io.element.android.call.impl.ElementCallStack
import io.element.android.call.impl.ElementCallStackRegistry
import io.element.android.call.ui.`ElementCallScreenKt$$ExternalSyntheticLambda3`
import io.element.android.call.ui.video.CallTextureView
import io.element.android.call.ui.video.RendererHandle
import io.element.android.features.call.impl.ui.CallScreenEvent
import io.element.android.features.call.impl.ui.CallScreenState
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.features.home.impl.`HomeFlowNode$onBuilt$2$1`
import io.element.android.features.home.impl.people.`PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.home.impl.search.`GlobalSearchPresenter$StartSearchBackfillWhenVisible$lambda$3$0$$inlined$onDispose$1`
import io.element.android.features.home.impl.search.`GlobalSearchViewKt$searchHistory$$inlined$items$default$4`
import io.element.android.features.home.impl.search.`RoomListSearchViewKt$$ExternalSyntheticLambda1`
import io.element.android.features.joinroom.impl.`JoinRoomPresenter$present$2$1`
import io.element.android.features.leaveroom.api.LeaveRoomEvent
import io.element.android.features.leaveroom.impl.InternalLeaveRoomEvent
import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.features.leaveroom.impl.`LeaveRoomPresenter$leaveRoom$1`
import io.element.android.features.location.impl.show.LocationShareItem
import io.element.android.features.location.impl.show.ShowLocationEvent
import io.element.android.features.location.impl.show.ShowLocationState
import io.element.android.features.lockscreen.impl.device.DeviceUnlockPresenter
import io.element.android.features.messages.impl.MessagesState
import io.element.android.features.messages.impl.appearance.RoomAppearanceEvent
import io.element.android.features.messages.impl.appearance.RoomAppearanceState
import io.element.android.features.messages.impl.appearance.WallpaperOption
import io.element.android.features.messages.impl.attachments.video.VideoUploadEstimation
import io.element.android.features.messages.impl.timeline.`AnimateTimelineItemKt$rememberItemsInsertion$lambda$3$0$$inlined$onDispose$1`
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.TimelineItemsInsertion
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.features.messages.impl.timeline.components.event.`TimelineItemImageViewKt$$ExternalSyntheticLambda5`
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemImageContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStickerContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVideoContent
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.features.poll.impl.create.`CreatePollPresenter$$ExternalSyntheticLambda1`
import io.element.android.features.preferences.impl.admin.rewards.`AdminRewardsViewKt$auditTab$$inlined$items$default$4`
import io.element.android.features.space.impl.root.`SpaceViewKt$$ExternalSyntheticLambda29`
import io.element.android.features.startchat.impl.components.`SearchUserBarKt$SearchUserBar$lambda$2$0$0$$inlined$itemsIndexed$default$6`
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UniqueId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.search.SearchBackfillStrategy
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.impl.RustSdkPendingTask
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.map.`MapRuntimeKt$rememberMapState$lambda$4$0$$inlined$onDispose$1`
import org.maplibre.compose.map.MapState
import org.maplibre.spatialk.geojson.Position
import kotlin.coroutines.CoroutineContext
import kotlin.enums.EnumEntries
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * The three fields are never reassigned, but several branches mutate the objects they point to,
 * such as refs, states and channels.
 */
class MoleculeLambda1(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int,
) : (Any?) -> Any? {

  /**
   * Builds the branch-9 function from a state-builder block, an action class and a handler, stored
   * in that order.
   */
  constructor(block: InStateBuilderBlock<*, *, *>, actionClass: KClass<*>, handler: Function3<*, *, *, *>) : this(block, actionClass, handler, 9)

  // The storage itself is not captured; only the date, the user agent and its key are.
  constructor(storage: HeartBeatInfoStorage, dateString: String, userAgent: String, userAgentKey: Preferences.Key<*>) : this(dateString, userAgent, userAgentKey, 10)

  override operator fun invoke(p0: Any?): Any? {
    return when (classId) {
      0 -> {
        val cleanupLaunched = first as Ref.BooleanRef
        val coroutineScope = second as CoroutineScope
        val context = third as CoroutineContext
        // The BooleanRef guards the launch: the first call sets it and starts one cleanup
        // coroutine in context, and later calls do nothing while it stays true. The same ref is
        // handed to the coroutine block.
        if (!cleanupLaunched.element) {
          cleanupLaunched.element = true
          coroutineScope.launch(context, block = `DiskLruCache$launchCleanup$1`(cleanupLaunched, null, 10) as suspend CoroutineScope.() -> Unit)
        }
        Unit
      }
      1 -> {
        val focusedNode = first as FocusTargetNode
        val focusOwner = second as FocusOwnerImpl
        val moveFocus = third as (Any?) -> Any?
        val destination = p0 as FocusTargetNode
        // Returns false when the search ends on the focused node. It returns null, after the
        // message call, when the search ends on the root focus node. Otherwise it returns whatever
        // moveFocus reports for the destination.
        if (destination != focusedNode) {
          if (destination == focusOwner.rootFocusNode) {
            `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$3`("Focus search landed at the root.")
            return null
          }
          moveFocus(destination) as Boolean
        } else {
          false
        }
      }
      2 -> {
        val drawScope = first as LayoutNodeDrawScope
        val canvasDrawScope = drawScope.canvasDrawScope
        val node = second as DrawModifierNode
        val onDraw = third as (Any?) -> Any?
        val outerScope = p0 as DrawScope
        // drawNode is switched to node while onDraw runs and is put back in the outer finally,
        // even when drawing throws.
        val previousNode = drawScope.drawNode
        drawScope.drawNode = node
        try {
          val density = outerScope.drawContext.getDensity()
          val layoutDirection = outerScope.drawContext.getLayoutDirection()
          val canvas = outerScope.drawContext.getCanvas()
          val size = outerScope.drawContext.getSize_NH_jbRc()
          val graphicsLayer = outerScope.drawContext.mBiometricManager as GraphicsLayer?
          val previousDensity = canvasDrawScope.drawContext.getDensity()
          val previousLayoutDirection = canvasDrawScope.drawContext.getLayoutDirection()
          val previousCanvas = canvasDrawScope.drawContext.getCanvas()
          val previousSize = canvasDrawScope.drawContext.getSize_NH_jbRc()
          val drawContext = canvasDrawScope.drawContext
          val previousGraphicsLayer = drawContext.mBiometricManager as GraphicsLayer?
          drawContext.setDensity(density)
          drawContext.setLayoutDirection(layoutDirection)
          drawContext.setCanvas(canvas)
          drawContext.setSize_uvyYCjk(size)
          drawContext.mBiometricManager = graphicsLayer
          // save and restore bracket onDraw, so any clip or transform it applies to the canvas
          // ends with it.
          canvas.save()
          try {
            onDraw(drawScope)
          } finally {
            canvas.restore()
            val restoredContext = canvasDrawScope.drawContext
            restoredContext.setDensity(previousDensity)
            restoredContext.setLayoutDirection(previousLayoutDirection)
            restoredContext.setCanvas(previousCanvas)
            restoredContext.setSize_uvyYCjk(previousSize)
            restoredContext.mBiometricManager = previousGraphicsLayer
          }
        } finally {
          drawScope.drawNode = previousNode
        }
        Unit
      }
      3 -> {
        val holder = first as ViewFactoryHolder
        val layoutNode = second as LayoutNode
        val viewHolder = third as ViewFactoryHolder
        val canvas = (p0 as DrawScope).drawContext.getCanvas()
        // 8 is View.GONE, so a gone view is not drawn at all. isDrawing is true only around the
        // draw. The view draws into the native canvas only when the layout node's owner is an
        // AndroidComposeView.
        if (holder.view.visibility != 8) {
          holder.isDrawing = true
          val owner = layoutNode.owner
          val composeView = if (owner is AndroidComposeView) owner else null
          if (composeView != null) {
            val nativeCanvas = canvas.nativeCanvas
            composeView.`getAndroidViewsHandler$ui`()
            viewHolder.draw(nativeCanvas)
          }
          holder.isDrawing = false
        }
        Unit
      }
      4 -> {
        val onError = first as (Any?) -> Any?
        val builder = second as ImageLoader.Builder
        val onCancel = third as (Any?, Any?) -> Any?
        p0 as Throwable
        // The throwable is reported first. Closing the channel with it stops new elements. The
        // loop then drains what was already queued, handing each pending element and the throwable
        // to onCancel. tryReceive yields no value once the channel is empty, which ends the loop.
        onError(p0)
        val channel = builder.componentRegistry as Channel<Any?>
        channel.close(p0)
        while (true) {
          val pending = channel.tryReceive().getOrNull() ?: break
          onCancel(pending, p0)
        }
        Unit
      }
      5 -> {
        val owner = first as LifecycleOwner
        val event = second as Lifecycle.Event
        val state = third as MutableState<*>
        p0 as DisposableEffectScope
        // The observer is added when the effect starts. The object built from the same owner and
        // observer is this branch's value and so becomes the effect's dispose result.
        val lifecycleEventObserver = `ComponentActivity$$ExternalSyntheticLambda12`(1, event, state)
        owner.lifecycle.addObserver(lifecycleEventObserver)
        `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(10, owner, lifecycleEventObserver)
      }
      6 -> {
        val owner = first as LifecycleOwner
        val scope = second as LifecycleResumePauseEffectScope
        val effects = third as (Any?) -> Any?
        p0 as DisposableEffectScope
        // ref is shared by the observer and the dispose result, so both work on one holder.
        // Branches 6 and 7 differ only in the scope type and the integer selectors passed along.
        val ref = Ref.ObjectRef<Any?>()
        val lifecycleEventObserver = `LifecycleEffectKt$$ExternalSyntheticLambda8`(scope, ref, effects, 0)
        owner.lifecycle.addObserver(lifecycleEventObserver)
        `LifecycleEffectKt$LifecycleStartEffectImpl$lambda$0$0$$inlined$onDispose$1`(owner, lifecycleEventObserver, ref, 3)
      }
      7 -> {
        val owner = first as LifecycleOwner
        val scope = second as LifecycleStartStopEffectScope
        val effects = third as (Any?) -> Any?
        p0 as DisposableEffectScope
        val ref = Ref.ObjectRef<Any?>()
        val lifecycleEventObserver = `LifecycleEffectKt$$ExternalSyntheticLambda8`(scope, ref, effects, 1)
        owner.lifecycle.addObserver(lifecycleEventObserver)
        `LifecycleEffectKt$LifecycleStartEffectImpl$lambda$0$0$$inlined$onDispose$1`(owner, lifecycleEventObserver, ref, 0)
      }
      8 -> {
        val plugins = first as List<*>
        val onBackPressedDispatcher = second as OnBackPressedDispatcher
        val lifecycleOwner = third as LifecycleOwner
        p0 as DisposableEffectScope
        // Plugins are handled in list order, and each callback is bound to lifecycleOwner when it
        // is added to the dispatcher.
        for (element in plugins) {
          val plugin = element as BackPressHandler
          // A plugin that sets onBackPressedCallback must list exactly that one callback. Any
          // other list throws before its callbacks are registered, while callbacks of
          // earlier plugins are already added. A null onBackPressedCallback skips the check.
          val useOldBackPressHandling = plugin.onBackPressedCallback == null
          if ((plugin.onBackPressedCallback == null
                  || plugin.onBackPressedCallbackList.size != 1
                  || plugin.onBackPressedCallbackList[0] != plugin.onBackPressedCallback) && !useOldBackPressHandling) {
            Appyx.defaultChildKeepMode
            throw IllegalStateException(`Fragment$$ExternalSyntheticBUOutline0`.m(plugin, " has implementation for both BackPressHandler properties, implement only one", "Plugin ").toString())
          }
          for (callback in plugin.onBackPressedCallbackList) {
            onBackPressedDispatcher.addCallback(callback as `FragmentManager$1`, lifecycleOwner)
          }
        }
        // The dispose result is built from the same plugin list that was registered.
        `MapRuntimeKt$rememberMapState$lambda$4$0$$inlined$onDispose$1`(14, plugins)
      }
      9 -> {
        val block = first as InStateBuilderBlock<*, *, *>
        val actionClass = second as KClass<*>
        val handler = third as Function3<*, *, *, *>
        // block is wrapped in a function value before OnAction is built with actionClass and
        // handler.
        OnAction(`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(23, block), actionClass, handler)
      }
      10 -> {
        val dateString = first as String
        val userAgent = second as String
        val userAgentKey = third as Preferences.Key<Any?>
        val preferences = p0 as MutablePreferences
        // Updates heartbeat preferences in place for one date and returns null. If the last stored
        // date already equals dateString, only a user-agent change for that date is recorded.
        // Otherwise dateString is added to userAgent's date set, the count goes up by one, and
        // dateString becomes the last stored date.
        val defaultCount = 0L
        val countKey = HeartBeatInfoStorage.HEART_BEAT_COUNT_TAG
        val lastStoredDateKey = HeartBeatInfoStorage.LAST_STORED_DATE
        var oldestKeyName = ""
        if ((Operation.State.getOrDefault(preferences, lastStoredDateKey, "") as String) == dateString) {
          val storedUserAgent = HeartBeatInfoStorage.getStoredUserAgentString(preferences, dateString)
          // A date stored under another user agent is moved: it is removed from the old entry and
          // added to userAgentKey's set. A null stored agent, or one with the same name, leaves
          // the preferences unchanged.
          if (storedUserAgent != null && storedUserAgent.name != userAgent) {
            HeartBeatInfoStorage.removeStoredDate(preferences, dateString)
            val dates = HashSet<Any?>(Operation.State.getOrDefault(preferences, userAgentKey, HashSet<Any?>()) as Collection<*>)
            dates.add(dateString)
            preferences.`setUnchecked$androidx_datastore_datastore_preferences_core`(userAgentKey, dates)
          }
        } else {
          var count = Operation.State.getOrDefault(preferences, countKey, defaultCount) as Long
          // Eviction runs only when the count is exactly 29. Example: a count of 29 drops one date
          // and stores 28, and the write below makes it 29 again. A count of 10 skips eviction and
          // becomes 11.
          if (count + 1L == 30L) {
            // Drop the oldest stored date to stay within the limit.
            val storedCount = Operation.State.getOrDefault(preferences, countKey, defaultCount) as Long
            var oldestDates: Set<*> = HashSet<Any?>()
            var oldestDate: String? = null
            // Scans every Set-valued entry, not only user-agent keys, and keeps the smallest date
            // by String.compareTo. When dates tie, the first one met is kept. The key name and the
            // set holding that date are remembered for the removal.
            for (entry in preferences.asMap().entries) {
              if (entry.value is Set<*>) {
                val value = entry.value as Set<*>
                for (element in value) {
                  val date = element as String
                  if (oldestDate != null && oldestDate.compareTo(date) <= 0) {
                    continue
                  }
                  oldestKeyName = (entry.key as Preferences.Key<*>).name
                  oldestDate = date
                  oldestDates = value
                }
              }
            }
            // A copy without the oldest date replaces the set under the remembered key; the set
            // read from the preferences is not modified.
            val remaining = HashSet<Any?>(oldestDates)
            remaining.remove(oldestDate)
            preferences.`setUnchecked$androidx_datastore_datastore_preferences_core`(Preferences.Key<Any?>(oldestKeyName), remaining)
            count = storedCount - 1L
            preferences.`setUnchecked$androidx_datastore_datastore_preferences_core`(countKey, count)
          }
          // Copying into a HashSet makes adding dateString a no-op when the date is already
          // listed.
          val dates = HashSet<Any?>(Operation.State.getOrDefault(preferences, userAgentKey, HashSet<Any?>()) as Collection<*>)
          dates.add(dateString)
          preferences.`setUnchecked$androidx_datastore_datastore_preferences_core`(userAgentKey, dates)
          preferences.`setUnchecked$androidx_datastore_datastore_preferences_core`(countKey, count + 1L)
          preferences.`setUnchecked$androidx_datastore_datastore_preferences_core`(lastStoredDateKey, dateString)
        }
        null
      }
      11 -> {
        val handle = first as RendererHandle
        val isFirstFrameRendered = second as MutableState<*>
        val isViewCreated = third as MutableState<Any?>
        val context = p0 as Context
        val view = CallTextureView(context)
        // The renderer is published under handle.lock. The resize and first-frame callbacks are
        // attached before isViewCreated becomes true, and the new view is the branch's result.
        synchronized(handle.lock) {
          handle.renderer = view
        }
        view.setOnResized(`RoomFlowNode$$ExternalSyntheticLambda1`(12, handle))
        view.setOnFirstFrame(`TooltipKt$$ExternalSyntheticLambda0`(23, isFirstFrameRendered))
        isViewCreated.value = true
        view
      }
      12 -> {
        val onConsoleMessage = first as (Any?) -> Any?
        val state = second as CallScreenState
        val callUrl = third as MutableState<*>
        val message = p0 as ConsoleMessage
        // Every console message is passed to onConsoleMessage. OnWidgetFatalError is sent only
        // when the text contains the fatal marker and the message's source has the same HTTPS
        // origin as callUrl's value.
        onConsoleMessage(message)
        if (message.message().contains("fatalCallError stop rendering")
            && Trace.isSameHttpsCallOrigin(callUrl.value as String?, message.sourceId())) {
          state.eventSink.invoke(CallScreenEvent.OnWidgetFatalError)
        }
        Unit
      }
      13 -> {
        val controllers = first as DefaultElementCallControllers
        val stack = second as ElementCallStack
        val userId = third as String
        p0 as Throwable
        val stacks = controllers.stacks as MutableStateFlow<Any?>
        // Compare-and-set loop: the entry is removed only if it still maps to this exact stack
        // instance (===), so a newer stack stored for the same user survives. If another writer
        // changes the map between the read and compareAndSet, the loop reads again. Example: {u ->
        // stack} becomes {}, while {u -> other} is written back unchanged.
        do {
          val prevValue = stacks.value
          var nextValue = prevValue as Map<Any?, Any?>
          if (nextValue[UserId(userId)] === stack) {
            nextValue = nextValue - UserId(userId)
          }
        } while (!stacks.compareAndSet(prevValue, nextValue))
        // The registry removal happens whether or not the map still held this stack.
        ElementCallStackRegistry.stacks.remove(stack)
        Unit
      }
      14 -> {
        val children = first as ImmutableList<*>
        val space = second as SpaceRoom
        val onChildSpaceClick = third as (Any?) -> Any?
        val content = p0 as LazyListIntervalContent
        // One header item comes first, then one item per child in list order, all without a key or
        // content type.
        val header = `TabKt$$ExternalSyntheticLambda0`(15, space, onChildSpaceClick)
        content.item(null, null, ComposableLambdaImpl(1186481135, header, true))
        for (element in children) {
          val spaceRoom = element as SpaceRoom
          val row = `ElementCallScreenKt$$ExternalSyntheticLambda3`(spaceRoom, space, onChildSpaceClick, 1)
          content.item(null, null, ComposableLambdaImpl(-608848755, row, true))
        }
        Unit
      }
      15 -> {
        val presenter = first as GlobalSearchPresenter
        val coroutineScope = second as CoroutineScope
        val backfillState = third as MutableState<*>
        p0 as DisposableEffectScope
        // A failed start yields a null task. In that case the dispose result is built with no job
        // or task.
        val task = presenter.matrixClient.searchBackfillService
            .startSearchBackfill(SearchBackfillStrategy.FOREGROUND)
            .getOrNull() as RustSdkPendingTask?
        if (task == null) {
          `GlobalSearchPresenter$StartSearchBackfillWhenVisible$lambda$3$0$$inlined$onDispose$1`()
        } else {
          // The task is handled in a coroutine on the io dispatcher, and the dispose result keeps
          // both the job and the task.
          val job = coroutineScope.launch(presenter.coroutineDispatchers.io, block = `HomeFlowNode$onBuilt$2$1`(task, backfillState, null, 23) as suspend CoroutineScope.() -> Unit)
          `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(15, job, task)
        }
      }
      16 -> {
        val bottomSpaces = first as ImmutableList<*>
        val onSpaceClick = second as () -> Any?
        val onSettingsClick = third as () -> Any?
        val content = p0 as LazyListIntervalContent
        // The item count is read once here, and the content-type and item lambdas index into the
        // same list. The footer is added after all space items.
        val childCount = (bottomSpaces as AbstractCollection<*>).size
        val contentType = `PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`(4, bottomSpaces)
        val itemContent = `AdminRewardsViewKt$auditTab$$inlined$items$default$4`(1, bottomSpaces)
        content.items(childCount, null, contentType, ComposableLambdaImpl(802480018, itemContent, true))
        val footer = `SpaceViewKt$$ExternalSyntheticLambda29`(onSpaceClick, onSettingsClick, 2)
        content.item(null, null, ComposableLambdaImpl(-889794843, footer, true))
        Unit
      }
      17 -> {
        val presenter = first as LeaveRoomPresenter
        val coroutineScope = second as CoroutineScope
        val action = third as MutableState<Any?>
        val event = p0 as LeaveRoomEvent
        // needsConfirmation chooses which coroutine runs on the io dispatcher; both receive
        // action, the presenter and roomId. ResetState returns action to Uninitialized, and any
        // other event is ignored.
        if (event is LeaveRoomEvent.LeaveRoom) {
          val needsConfirmation = event.needsConfirmation
          val roomId = event.roomId
          val dispatchers = presenter.dispatchers as CoroutineDispatchers
          if (needsConfirmation) {
            coroutineScope.launch(dispatchers.io, block = `MutatorMutex$mutateWith$2`(3, action, presenter, roomId, null) as suspend CoroutineScope.() -> Unit)
          } else {
            coroutineScope.launch(dispatchers.io, block = `LeaveRoomPresenter$leaveRoom$1`(action, presenter, roomId, null) as suspend CoroutineScope.() -> Unit)
          }
        } else if (event == InternalLeaveRoomEvent.ResetState) {
          action.value = AsyncAction.Uninitialized
        }
        Unit
      }
      18 -> {
        val locationUiState = first as ShowLocationState
        val mapState = second as MapState
        val coroutineScope = third as CoroutineScope
        val item = p0 as LocationShareItem
        // Location tracking is switched off first, and only then is the camera animated to the
        // item's position.
        locationUiState.eventSink.invoke(ShowLocationEvent.TrackMyLocation(false))
        val location = item.location
        val position = Position(location.lon, location.lat)
        val zoom = mapState.attachmentAuthority.cameraPositionState.zoom
        // Zoom never drops below 15: a current zoom of 12 becomes 15, while 17 stays 17. Position
        // takes longitude before latitude.
        val targetZoom = if (zoom < 15.0) 15.0 else zoom
        val newCameraPosition = CameraPosition(position, targetZoom, 24)
        coroutineScope.launch(block = `JoinRoomPresenter$present$2$1`(mapState, newCameraPosition, null, 13) as suspend CoroutineScope.() -> Unit)
        Unit
      }
      19 -> {
        DeviceUnlockPresenter.`present$setUnlock`(first as DeviceUnlockPresenter, second as MutableState<*>, third as MutableState<*>, p0 as Boolean)
        Unit
      }
      20 -> {
        val sendAttachment = first as (Any?, Any?) -> Any?
        val event = second as TimelineItem.Event
        val state = third as MessagesState
        val value = p0 as String
        // The attachment is sent with p0 and the captured event before selection mode is left.
        sendAttachment(value, event)
        state.timelineState.eventSink.invoke(TimelineEvent.ExitSelectionMode)
        Unit
      }
      21 -> {
        val outerUsers = first as ImmutableList<*>
        val outerUsersContacts = second as ImmutableList<*>
        val onUserClick = third as (Any?) -> Any?
        val content = p0 as LazyListIntervalContent
        val size = (outerUsers as AbstractCollection<*>).size
        val contentType = `PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`(12, outerUsers)
        // Each user row also receives the parallel contacts list and onUserClick.
        val itemContent = `SearchUserBarKt$SearchUserBar$lambda$2$0$0$$inlined$itemsIndexed$default$6`(outerUsers, outerUsersContacts, onUserClick, 1)
        content.items(size, null, contentType, ComposableLambdaImpl(2039820996, itemContent, true))
        Unit
      }
      22 -> {
        val pickImageLauncher = first as ManagedActivityResultLauncher<Array<String>, *>
        val wallpaper = second as RoomWallpaper?
        val state = third as RoomAppearanceState
        val option = p0 as WallpaperOption
        val type = option.type
        if (type == RoomWallpaper.Type.Photo) {
          pickImageLauncher.launch(arrayOf("image/*"))
        } else if (type != (if (wallpaper != null) wallpaper.type else null)) {
          val newWallpaper = if (type != null) {
            RoomWallpaper(type, if (wallpaper != null) wallpaper.darkness else 0.0f, null, 246)
          } else {
            null
          }
          state.eventSink.invoke(RoomAppearanceEvent.EditWallpaper(newWallpaper))
        }
        Unit
      }
      23 -> {
        val estimations = first as ImmutableList<*>
        val selectedPreset = second as MutableState<*>
        val fileSizeFormatter = third as AndroidFileSizeFormatter
        val content = p0 as LazyListIntervalContent
        for (element in estimations) {
          val estimation = element as VideoUploadEstimation
          val preset = estimation.preset
          // Selection is worked out while the list is built. Each item uses its preset as both key
          // and content type, and Compose lazy lists reject duplicate keys, so two estimations
          // with the same preset would fail.
          val isSelected = preset == (selectedPreset.value as VideoCompressionPreset?)
          val row = `RoomListSearchViewKt$$ExternalSyntheticLambda1`(fileSizeFormatter, estimation, preset, isSelected, selectedPreset)
          content.item(preset, preset, ComposableLambdaImpl(1877962517, row, true))
        }
        Unit
      }
      24 -> {
        val onItemSelect = first as (Any?) -> Any?
        val entries = second as EnumEntries<*>
        val expanded = third as MutableState<Any?>
        val index = p0 as Int
        // The menu is closed before onItemSelect runs. p0 indexes entries, and an index outside
        // them throws.
        expanded.value = false
        onItemSelect(entries[index])
        Unit
      }
      25 -> {
        val items = first as ImmutableList<*>
        val timelineRoomInfo = second as TimelineRoomInfo
        val protectionState = third as TimelineProtectionState
        val content = p0 as LazyListIntervalContent
        val childCount = (items as AbstractCollection<*>).size
        val contentType = `PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`(16, items)
        val itemContent = `GlobalSearchViewKt$searchHistory$$inlined$items$default$4`(items, timelineRoomInfo, protectionState, 7)
        content.items(childCount, null, contentType, ComposableLambdaImpl(802480018, itemContent, true))
        Unit
      }
      26 -> {
        val listState = first as LazyListState
        val timelineState = second as TimelineState
        val keys = (third as TimelineItemsInsertion).keys
        p0 as DisposableEffectScope
        val timelineItems = timelineState.timelineItems
        // Nothing is adjusted while a scroll is in progress.
        if (!listState.scrollableState.isScrollInProgress) {
          // Index of the first non-virtual item that is not part of the insertion, or -1.
          val iterator = timelineItems.iterator()
          var index = 0
          while (true) {
            if (!iterator.hasNext()) {
              index = -1
              break
            }
            val item = iterator.next() as TimelineItem
            if (item !is TimelineItem.Virtual) {
              if (!keys.contains(UniqueId(item.identifier_4tCSk38()))) {
                break
              }
            }
            index++
          }
          // Example: items [virtual, a, b, c] with keys {a, b} stop at c, giving index 3 and
          // firstInsertedItemIndex 1. When every item belongs to the insertion, index is -1 and
          // the result is negative.
          val firstInsertedItemIndex = index - keys.size
          // When the first visible item sits at or before the start of the insertion, the list is
          // snapped to its current index and offset, so the visible item index is held while the
          // new items are added.
          if (listState.firstVisibleItemIndex <= firstInsertedItemIndex) {
            val firstVisibleItemIndex = listState.firstVisibleItemIndex
            val firstVisibleItemScrollOffset = listState.firstVisibleItemScrollOffset
            if (listState.scrollableState.isScrollInProgress) {
              (listState.layoutInfoState.value as LazyListMeasureResult).coroutineScope
                  .launch(block = `LazyListState$scrollToItem$2`(listState, null, 1) as suspend CoroutineScope.() -> Unit)
            }
            listState.`snapToItemIndexInternal$foundation`(firstVisibleItemIndex, firstVisibleItemScrollOffset, false)
          }
        }
        // The dispose result is returned whether or not the list was adjusted.
        `AnimateTimelineItemKt$rememberItemsInsertion$lambda$3$0$$inlined$onDispose$1`(1)
      }
      27 -> {
        val imageContent = first as TimelineItemImageContent
        val imageState = second as MutableState<*>
        val contentValidationState = third as NoopContentValidationState
        val painterState = p0 as AsyncImagePainter.State
        // Only a thumbnail with a safeUrl is handled; without one, the painter state change is
        // ignored. Branch 28 and the last branch follow the same steps for stickers and video
        // thumbnails, with selectors 14/1 and 15/2.
        val safeUrl = imageContent.thumbnailMediaRequestData.source?.safeUrl
        if (safeUrl != null) {
          JavaTools.handleAsyncImageStateChange(
              painterState,
              `CreatePollPresenter$$ExternalSyntheticLambda1`(13, imageState),
              `TimelineItemImageViewKt$$ExternalSyntheticLambda5`(contentValidationState, safeUrl, 0),
          )
        }
        Unit
      }
      28 -> {
        val imageContent = first as TimelineItemStickerContent
        val imageState = second as MutableState<*>
        val contentValidationState = third as NoopContentValidationState
        val painterState = p0 as AsyncImagePainter.State
        val safeUrl = imageContent.preferredMediaSource?.safeUrl
        if (safeUrl != null) {
          JavaTools.handleAsyncImageStateChange(
              painterState,
              `CreatePollPresenter$$ExternalSyntheticLambda1`(14, imageState),
              `TimelineItemImageViewKt$$ExternalSyntheticLambda5`(contentValidationState, safeUrl, 1),
          )
        }
        Unit
      }
      else -> {
        val videoContent = first as TimelineItemVideoContent
        val videoState = second as MutableState<*>
        val contentValidationState = third as NoopContentValidationState
        val painterState = p0 as AsyncImagePainter.State
        val safeUrl = videoContent.thumbnailSource?.safeUrl
        if (safeUrl != null) {
          JavaTools.handleAsyncImageStateChange(
              painterState,
              `CreatePollPresenter$$ExternalSyntheticLambda1`(15, videoState),
              `TimelineItemImageViewKt$$ExternalSyntheticLambda5`(contentValidationState, safeUrl, 2),
          )
        }
        Unit
      }
    }
  }
}
