package io.element.android.libraries.pushproviders.unifiedpush

import android.content.Context
import android.content.SharedPreferences

/** The unified push state of the app (endpoints, gateways, distributor), kept in shared preferences. */
class SharedPreferencesUnifiedPushStore(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
)
