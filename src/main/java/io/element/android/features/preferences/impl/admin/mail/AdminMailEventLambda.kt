/*
 * Forwards one UI value into state.eventSink, choosing the event by kind: 0 inspects a search, 1
 * updates the search, and any other kind toggles the service. The value is cast to String or
 * Boolean accordingly, so a mismatched type throws ClassCastException.
 */
package io.element.android.features.preferences.impl.admin.mail

public class AdminMailEventLambda(
    @JvmField val state: AdminMailState,
    @JvmField val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(value: Any) {
    when (kind) {
      0 -> {
        state.eventSink(AdminMailEvent.InspectSearch(value as String))
      }
      1 -> {
        state.eventSink(AdminMailEvent.UpdateSearch(value as String))
      }
      else -> {
        state.eventSink(AdminMailEvent.SetServiceEnabled(value as Boolean))
      }
    }
  }
}
