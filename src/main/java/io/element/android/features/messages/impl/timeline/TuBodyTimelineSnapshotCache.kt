package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.Job

/**
 * Snapshot in-process par room pour restaurer la liste immédiatement à la réouverture du fil.
 */
object TuBodyTimelineSnapshotCache {

  /**
   * The session Job is part of the key, so the same roomId under another session finds no
   * snapshot.
   */
  data class Key(
    val session: Job,
    val roomId: String,
  )

  data class RoomSnapshot(
    val items: ImmutableList<TimelineItem>,
    val firstVisibleItemIndex: Int,
    val firstVisibleItemScrollOffset: Int,
  )

  // LRU [13 rooms] : permet de re-render instantané ~13 derniers DMs/channels visités
  // pendant la session app process.
  val lru =
    object : java.util.LinkedHashMap<Key, RoomSnapshot>(16, 0.75f, true) {
      /**
       * The map is in access order, so reads count as use. After each insert, the least recently
       * used room is dropped once the size passes 13.
       */
      override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Key, RoomSnapshot>?) =
        size > 13
    }

  val sessions = mutableSetOf<Job>()
}
