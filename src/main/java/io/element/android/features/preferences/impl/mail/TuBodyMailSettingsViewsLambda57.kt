/*
 * Turns a switch's new checked value into a full settings object for onChange. classId 0 sets
 * notificationsEnabled and any other value sets loadRemoteImagesByDefault.
 */
package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings

class TuBodyMailSettingsViewsLambda57(
    val classId: Int,
    val settings: TuBodyMailLocalSettings,
    val onChange: (TuBodyMailLocalSettings) -> Unit,
) : (Boolean) -> Unit {
  override fun invoke(checked: Boolean) {
    when (classId) {
      0 -> onChange.invoke(settings.copy(notificationsEnabled = checked))
      else -> onChange.invoke(settings.copy(loadRemoteImagesByDefault = checked))
    }
  }
}
