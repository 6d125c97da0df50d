/*
 * Checks serializeSettings and parseSettings, which turn TuBodyPrivacySettings to and from a
 * JSONObject with snake_case keys. Enum values are written in lower case. A full round trip must
 * give back an equal object. A field that is missing or names no known option falls back to its
 * default, while an upper-case name is still accepted.
 */
package io.element.android.libraries.matrix.api.privacy

import io.element.android.libraries.matrix.api.privacy.TuBodyFriendRequestPolicy
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.api.privacy.TuBodyStoriesAudience
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TuBodyPrivacySettingsJsonTest {
    @Test
    fun `settings written to account data read back the same`() {
        val settings = TuBodyPrivacySettings(
            onlineVisibility = TuBodyPrivacyAudience.NOBODY,
            lastSeenVisibility = TuBodyPrivacyAudience.CONTACTS,
            whoCanCallMe = TuBodyPrivacyAudience.CONTACTS,
            whoCanSendFriendRequests = TuBodyFriendRequestPolicy.NOBODY,
            avatarVisibility = TuBodyPrivacyAudience.EVERYONE,
            storiesVisibility = TuBodyStoriesAudience.EVERYONE,
            updatedAtMillis = 1_700_000_000_000L,
        )
        val json = serializeSettings(settings)
        assertEquals("nobody", json.getString("online_visibility"))
        // Parsing from the printed string rather than the same object checks the text form itself.
        assertEquals(settings, parseSettings(JSONObject(json.toString())))
    }

    @Test
    fun `missing or unknown values read as the defaults`() {
        // "friends" names no audience and reads as the default, while "CONTACTS" in upper case is
        // taken as CONTACTS.
        val parsed = parseSettings(JSONObject("""{"online_visibility":"friends","who_can_call_me":"CONTACTS"}"""))
        assertEquals(TuBodyPrivacySettings().copy(whoCanCallMe = TuBodyPrivacyAudience.CONTACTS), parsed)
    }
}
