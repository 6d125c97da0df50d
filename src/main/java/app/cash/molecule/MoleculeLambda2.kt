/*
 * Implements a two-argument function returning Unit, with classId choosing among composable bodies
 * and a few composition and drawing helpers. Most branches take a GapComposer and an Int of change
 * flags. Some of them run their body only when composer.shouldExecute agrees and otherwise skip to
 * the group end. The rest call one composable with the two captured values and a constant passed
 * through Updater.updateChangedFlags. The remaining branches remove slot values, update
 * content-capture buffers, or run a draw block under snapshot read observation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.cash.molecule

import androidx.compose.material3.internal.`TextFieldImplKt$DecoratedLabel$labelScope$1$1`
import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.GapRememberObserverHolder
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.ReusableGapRememberObserverHolder
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.composeImmediateRuntimeError
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.Operation
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.RememberEventDispatcher
import androidx.compose.ui.Modifier
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.SemanticsNodeCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.Lifecycle
import androidx.room.`RoomDatabase$closeBarrier$1`
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import com.bumble.appyx.core.node.ComposableNode
import com.google.accompanist.permissions.MutablePermissionState
import com.google.common.base.Ascii
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.appnav.loggedin.SyncIndicatorState
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.`RoomFlowNode$$ExternalSyntheticLambda1`
import io.element.android.appnav.room.joined.JoinedRoomFlowNode
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.call.api.ElementCallHandRequestFailure
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.CallTileKt
import io.element.android.call.ui.CallTileMediaState
import io.element.android.call.ui.ElementCallActivity
import io.element.android.call.ui.ElementCallScreenKt
import io.element.android.call.ui.ElementCallWindowKt
import io.element.android.compound.colors.SemanticColorsLightDark
import io.element.android.compound.theme.ElementThemeKt
import io.element.android.compound.tokens.generated.SemanticColors
import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesState
import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesViewKt
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.announcement.api.Announcement
import io.element.android.features.announcement.impl.fullscreen.`FullscreenAnnouncementViewKt$FullscreenAnnouncementView$3$1`
import io.element.android.features.call.impl.utils.CallE2eeStatus
import kotlin.math.MathKt
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.Flow
import org.jsoup.helper.Validate

/**
 * first and second are the captured values each branch casts to its own types. In invoke, policy
 * is Composer.Empty, the marker rememberedValue returns when nothing is stored yet.
 */
class MoleculeLambda2(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Unit {

  // The third argument is not kept; only the class id selects the behaviour.
  constructor(first: Any?, second: Any?, ignored: Int, classId: Int) : this(classId, first, second)

  override operator fun invoke(p0: Any?, p1: Any?) {
    val policy = Composer.Empty
    when (classId) {
      0 -> {
        val block = first as MoleculeLambda0
        val content = second as (Any?, Any?) -> Any?
        val composer = p0 as GapComposer
        val changed = p1 as Int
        // shouldExecute receives the lowest flag bit and whether the two low bits differ from 2.
        // Example: changed 2 gives 0 and false, and changed 1 gives 1 and true. When it declines,
        // skipToGroupEnd keeps the previous output. Branches 1, 2, 5, 21 and 28 use the same
        // check.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // The composable's result goes straight to the captured MoleculeLambda0.
          block(content(composer, 0))
        } else {
          composer.skipToGroupEnd()
        }
      }
      1 -> {
        val content = first as androidx.compose.runtime.internal.ComposableLambda
        val labelScope = second as `TextFieldImplKt$DecoratedLabel$labelScope$1$1`
        val composer = p0 as GapComposer
        val changed = p1 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // The label content gets labelScope as its receiver and the fixed flag value 6, not the
          // incoming changed value.
          content(labelScope, composer, 6)
        } else {
          composer.skipToGroupEnd()
        }
      }
      2 -> {
        // The movable content's lambda is invoked with second as its parameter.
        val movableContent = first as MovableContent<*>
        val composer = p0 as GapComposer
        val changed = p1 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          (movableContent.content as androidx.compose.runtime.internal.ComposableLambda).invoke(second, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      3 -> {
        val dispatcher = first as RememberEventDispatcher
        val slots = second as SlotWriter
        val slotIndex = p0 as Int
        // Slot values are sorted by kind. Lifecycle callbacks are queued on dispatcher.leaving.
        // Plain observer holders are removed at slotIndex and forgotten, and recompose scopes are
        // removed and released. Anything else is left untouched. The reusable check comes before
        // the plain holder check, so a value of both types is never removed.
        if (p1 is ComposeNodeLifecycleCallback) {
          (dispatcher.leaving as MutableVector<Any?>).add(p1)
        } else if (p1 !is ReusableGapRememberObserverHolder) {
          if (p1 is GapRememberObserverHolder) {
            Updater.removeData(slots, slotIndex, p1)
            dispatcher.forgetting(p1)
          } else if (p1 is RecomposeScopeImpl) {
            Updater.removeData(slots, slotIndex, p1)
            p1.release()
          }
        }
      }
      4 -> {
        val previous = first as SemanticsNodeCopy
        val manager = second as AndroidContentCaptureManager
        val virtualId = p0 as Int
        val node = p1 as SemanticsNode
        // Only nodes whose id was missing from the previous copy's children count as appeared.
        // trySend never suspends, so the bounds signal is dropped if the channel does not accept
        // it.
        if (!previous.children.contains(node.id)) {
          manager.updateBuffersOnAppeared(virtualId, node)
          manager.boundsUpdateChannel.trySend(Unit)
        }
      }
      5 -> {
        val nodeState = first as LayoutNodeSubcompositionsState.NodeState
        val content = second as (Any?, Any?) -> Any?
        val composer = p0 as GapComposer
        val changed = p1 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // activeState decides whether the content composes. Its value also goes through
          // composer.changed, so a switch between active and inactive can be detected.
          val active = nodeState.activeState.value as Boolean
          composer.startReusableGroup(active)
          val activeChanged = composer.changed(active)
          if (active) {
            content(composer, 0)
          } else {
            // Deactivation requires that no nodes have been emitted in this group yet.
            if (composer.groupNodeCount != 0) {
              composeImmediateRuntimeError("No nodes can be emitted before calling deactivateToEndGroup")
            }
            // While inserting there is no old content to deactivate. Otherwise an unchanged
            // inactive state only skips the reader. A fresh switch to inactive records
            // DeactivateCurrentGroup and drops invalidations between the group's start and end
            // before skipping.
            if (!composer.inserting) {
              if (!activeChanged) {
                composer.skipReaderToGroupEnd()
              } else {
                val reader = composer.reader
                val start = reader.currentGroup
                val end = reader.currentEnd
                val changeListWriter = composer.changeListWriter
                changeListWriter.realizeOperationLocation(false)
                changeListWriter.changeList.operations.pushOp(Operation.DeactivateCurrentGroup)
                Updater.removeRange(composer.invalidations, start, end)
                composer.reader.skipToGroupEnd()
              }
            }
          }
          // Reuse mode ends once the reader is back at the group where reuse began.
          if (composer.reusing && composer.reader.parent == composer.reusingGroup) {
            composer.reusingGroup = -1
            composer.reusing = false
          }
          composer.endReplaceGroup()
        } else {
          composer.skipToGroupEnd()
        }
      }
      6 -> {
        val coordinator = first as NodeCoordinator
        val drawBlock = second as () -> Unit
        val canvas = p0 as Canvas?
        val layer = p1 as GraphicsLayer?
        val layoutNode = coordinator.layoutNode
        // An unplaced node is not drawn and is flagged as skipped. For a placed node, canvas and
        // layer are stored on the coordinator for drawBlock. drawBlock then runs under
        // observeReads, so the state it reads is tracked for the coordinator with
        // onCommitAffectingLayer as the change callback.
        if (layoutNode.isPlaced) {
          coordinator.drawBlockCanvas = canvas
          coordinator.drawBlockParentLayer = layer
          val snapshotObserver = (layoutNode.requireOwner() as AndroidComposeView).snapshotObserver
          val onCommitAffectingLayer = NodeCoordinator.onCommitAffectingLayer
          snapshotObserver.observer.observeReads(coordinator, onCommitAffectingLayer, drawBlock)
          coordinator.lastLayerDrawingWasSkipped = false
        } else {
          coordinator.lastLayerDrawingWasSkipped = true
        }
      }
      7 -> {
        val node = first as ComposableNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        // p1 is only type-checked, and the flags passed on are updateChangedFlags(1), not the
        // caller's. Branches 8 to 20, 22 to 27 and the last branch have this same shape with their
        // own callee and constant.
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      8 -> {
        val permissions = first as List<*>
        val event = second as Lifecycle.Event
        val composer = p0 as GapComposer
        p1 as Int
        DecodeUtils.PermissionsLifecycleCheckerEffect(permissions, event, composer, Updater.updateChangedFlags(1))
      }
      9 -> {
        val permissionState = first as MutablePermissionState
        val event = second as Lifecycle.Event
        val composer = p0 as GapComposer
        p1 as Int
        DecodeUtils.PermissionLifecycleCheckerEffect(permissionState, event, composer, Updater.updateChangedFlags(1))
      }
      10 -> {
        val node = first as LoggedInAppScopeFlowNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      11 -> {
        val node = first as NotLoggedInFlowNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      12 -> {
        val node = first as RootFlowNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      13 -> {
        val node = first as LoggedInNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      14 -> {
        val syncState = first as SyncIndicatorState
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        Validate.SyncStateView(syncState, modifier, composer, Updater.updateChangedFlags(1))
      }
      15 -> {
        val node = first as RoomFlowNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      16 -> {
        val node = first as JoinedRoomFlowNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      17 -> {
        val node = first as JoinedRoomLoadedFlowNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      18 -> {
        val node = first as OtherSessionIncomingVerificationNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      19 -> {
        val node = first as OtherSessionVerificationNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      20 -> {
        val callMediaState = first as CallTileMediaState
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        CallTileKt.MediaIndicatorBadge(callMediaState, modifier, composer, Updater.updateChangedFlags(1))
      }
      21 -> {
        val controller = first as DefaultElementCallController
        val activity = second as ElementCallActivity
        val composer = p0 as GapComposer
        val changed = p1 as Int
        ElementCallActivity.Companion
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Each remembered function is rebuilt when the activity instance changes or nothing is
          // stored yet; otherwise the stored one is reused. The rememberedValue calls must keep
          // this order, because remembered slots are matched by position.
          val isFloating = activity.isFloating
          val minimizeChanged = composer.changedInstance(activity)
          var minimizeRef = composer.rememberedValue()
          if (minimizeChanged || minimizeRef === policy) {
            minimizeRef = `RoomDatabase$closeBarrier$1`(0, activity, ElementCallActivity::class.java, "minimize", "minimize()V", 0, 10)
            composer.updateRememberedValue(minimizeRef)
          }
          // Each remembered value is cast to KFunction and then called as a no-argument function.
          val minimize = (minimizeRef as KFunction<*>) as () -> Unit
          val closeChanged = composer.changedInstance(activity)
          var closeRef = composer.rememberedValue()
          if (closeChanged || closeRef === policy) {
            closeRef = `RoomDatabase$closeBarrier$1`(0, activity, ElementCallActivity::class.java, "close", "close()V", 0, 11)
            composer.updateRememberedValue(closeRef)
          }
          val close = (closeRef as KFunction<*>) as () -> Unit
          val settingsChanged = composer.changedInstance(activity)
          var openAppSettingsRef = composer.rememberedValue()
          if (settingsChanged || openAppSettingsRef === policy) {
            openAppSettingsRef = `RoomDatabase$closeBarrier$1`(0, activity, ElementCallActivity::class.java, "openAppSettings", "openAppSettings()V", 0, 12)
            composer.updateRememberedValue(openAppSettingsRef)
          }
          val openAppSettings = (openAppSettingsRef as KFunction<*>) as () -> Unit
          val isLeavingForPictureInPicture = activity.isLeavingForPictureInPicture
          val callbackChanged = composer.changedInstance(activity)
          var activityCallback = composer.rememberedValue()
          if (callbackChanged || activityCallback === policy) {
            // The fourth remembered value is a function built from the activity rather than a
            // method reference.
            activityCallback = `RoomFlowNode$$ExternalSyntheticLambda1`(10, activity)
            composer.updateRememberedValue(activityCallback)
          }
          // isFloating and isLeavingForPictureInPicture are read afresh on every execution and are
          // not remembered.
          ElementCallWindowKt.ElementCallWindow(controller, isFloating, minimize, close, openAppSettings,
              isLeavingForPictureInPicture, activityCallback as () -> Unit, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      22 -> {
        val reactionsFlow = first as Flow<*>
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        CallTileKt.ElementCallReactionsOverlay(reactionsFlow, modifier, composer, Updater.updateChangedFlags(1))
      }
      23 -> {
        val failure = first as ElementCallHandRequestFailure
        val close = second as () -> Unit
        val composer = p0 as GapComposer
        p1 as Int
        ElementCallScreenKt.HandRequestFailureDialog(failure, close, composer, Updater.updateChangedFlags(1))
      }
      24 -> {
        val colors = first as SemanticColors
        val composable = second as ComposableLambdaImpl
        val composer = p0 as GapComposer
        p1 as Int
        // This branch and the next pass the constants 49 and 385 through updateChangedFlags
        // instead of 1.
        ElementThemeKt.ProvideCompoundColors(colors, composable, composer, Updater.updateChangedFlags(49))
      }
      25 -> {
        val colors = first as SemanticColorsLightDark
        val composable = second as ComposableLambdaImpl
        val composer = p0 as GapComposer
        p1 as Int
        MathKt.ForcedDarkElementTheme(colors, composable, composer, Updater.updateChangedFlags(385))
      }
      26 -> {
        val state = first as AnalyticsPreferencesState
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        AnalyticsPreferencesViewKt.AnalyticsPreferencesView(state, modifier, composer, Updater.updateChangedFlags(1))
      }
      27 -> {
        val node = first as AnalyticsOptInNode
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        node.View(modifier, composer, Updater.updateChangedFlags(1))
      }
      28 -> {
        val onAcknowledge = first as (Any?) -> Any?
        val fullscreen = second as Announcement.Fullscreen
        val composer = p0 as GapComposer
        val changed = p1 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // onClick is rebuilt only when onAcknowledge or the announcement's ordinal changes. A
          // change to other properties of fullscreen alone keeps the stored click handler.
          val invalid = composer.changed(onAcknowledge) or composer.changed(fullscreen.ordinal)
          var onClick = composer.rememberedValue()
          if (invalid || onClick === policy) {
            onClick = `FullscreenAnnouncementViewKt$FullscreenAnnouncementView$3$1`(onAcknowledge, fullscreen, 1)
            composer.updateRememberedValue(onClick)
          }
          Ascii.FullscreenAnnouncementFooter((onClick as KFunction<*>) as () -> Unit, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        val callE2eeStatus = first as CallE2eeStatus
        val modifier = second as Modifier
        val composer = p0 as GapComposer
        p1 as Int
        Validate.CallE2eeIndicator(callE2eeStatus, modifier, composer, Updater.updateChangedFlags(1))
      }
    }
  }
}
