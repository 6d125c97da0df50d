/*
 * Runs one small action on a MutableState chosen by classId: most cases set, clear or toggle the
 * held value and return Unit, while cases 14, 15, 17, 18, 25 and 26 read it and return a derived
 * value. Each cast assumes the state holds the type that case expects; a mismatch throws. Cases 0
 * and 5 instead send a navigation event through the HomeState held in state.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.MutableState
import io.element.android.features.home.impl.people.PeopleSection
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.location.impl.common.userlocation.UserLocationState
import io.element.android.features.location.impl.show.LocationShareItem
import io.element.android.features.messages.impl.appearance.stopPreview
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewPresenter
import io.element.android.features.messages.impl.attachments.preview.SendActionState
import io.element.android.libraries.architecture.AsyncData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import org.maplibre.compose.location.LocationMeasurement
import org.maplibre.spatialk.geojson.Position
import org.maplibre.spatialk.units.International
import org.maplibre.spatialk.units.Length
import org.maplibre.spatialk.units.extensions.toLength
import kotlin.time.Clock

class HomeFlowNodeExternalSyntheticLambda9(
  private val classId: Int,
  private val state: MutableState<Any?>,
) : () -> Any? {
  override fun invoke(): Any? {
        // length is filled only by case 18; item and section are the fixed values that cases 0, 5,
        // 12 and 13 send or write.
        var length: Length? = null
        val item = HomeNavigationBarItem.Chats
        val section = PeopleSection.Search
      when (classId) {
      0 -> { 
        val eventSink = (state.value as HomeState).eventSink
        eventSink(HomeEvent.SelectHomeNavigationBarItem(
                item))
      } 
   1 -> { 
        state.value = false
      } 
   2 -> { 
        state.value = true
      } 
   3 -> { 
        // Toggle: true becomes false and false becomes true; a null or non-Boolean value throws.
        state.value =!(state.value as Boolean)
      } 
   4 -> { 
        // Any data held is treated as a Job and cancelled before the state is reset to
        // Uninitialized, so a running task is stopped rather than left alive after its result is
        // dropped.
        val job = (state.value as AsyncData<*>).dataOrNull() as Job?
        job?.cancel()
        state.value = AsyncData.Uninitialized
      } 
   5 -> { 
        val eventSink = (state.value as HomeState).eventSink
        eventSink(HomeEvent.SelectHomeNavigationBarItem(
                item))
      } 
   6 -> { 
        state.value = false
      } 
   7 -> { 
        state.value = true
      } 
   8 -> { 
        state.value = null
      } 
   9 -> { 
        state.value = true
      } 
   10 -> { 
        state.value = false
      } 
   11 -> { 
        state.value = null
      } 
   12 -> { 
        state.value = section
      } 
   13 -> { 
        state.value = section
      } 
   14 -> { 
        return state.value is RoomListState.ContextMenu.Shown
      } 
   15 -> { 
        val value = state.value as Boolean
        return value
      } 
   16 -> { 
        state.value =!(state.value as Boolean)
      } 
   17 -> { 
        return(state.value as UserLocationState).location
      } 
   18 -> { 
        // Finds the first item whose isOwnUser is true; all other items are skipped.
        val iterator = (state.value as ImmutableList<*>).iterator() 
        var o1: Any? = null
        while (iterator.hasNext()) { 
        val next = iterator.next()
        if (!(next as LocationShareItem).isOwnUser) { 
        continue
        } 
        o1 = next
        break
        } 
        val item = o1 as LocationShareItem?
        if (item != null) { 
        val location = item.location
        if (location != null) { 
        val lat = location.lat
        val lon = location.lon
        // Position takes longitude before latitude, following GeoJSON order.
        val position = Position(lon, lat)
        val accuracy = location.accuracy
        if (accuracy != null) { 
        // Accuracy is read as meters: an accuracy of 12 becomes a Length of 12 meters; without
        // accuracy the measurement carries a null length.
        length = accuracy.toDouble().toLength(International.Meters)
         } // end of if
        val instant = Clock.System.now()
        // The measurement is stamped with the current time, and its other optional fields are
        // null.
        return LocationMeasurement(position,
                length , null , null , null , null , null , instant)
        
         } // end of if
         } // end of if
        // Reached when no own-user item exists or that item has no location.
        return null 
      } 
   19 -> { 
        state.value =!(state.value as Boolean)
      } 
   20 -> { 
        state.value = null
      } 
   21 -> { 
        state.value = true
      } 
   22 -> { 
        state.value = false
      } 
   23 -> { 
        state.value =!(state.value as Boolean)
      } 
   24 -> { 
        stopPreview(state)
      } 
   25 -> { 
        // Drops the edits and keeps only each attachment, in list order, as an immutable list.
        return(state.value as List<AttachmentsPreviewPresenter.AttachmentAndEdits>).map { it.attachment }
              .toImmutableList()
      } 
   26 -> { 
        return state.value as SendActionState
      } 
   27 -> { 
        state.value = null
      } 
   28 -> { 
        state.value = null
      } 
   else -> { 
        state.value =!(state.value as Boolean)
      }} 
      return Unit
  }
}
