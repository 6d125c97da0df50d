// Stand-in for the map library's main-thread check (the minifier merged its name into play
// services' package-private `zzr`): platform work of a map runs only on the main thread.
package org.maplibre.compose.map

import android.os.Looper

class MainThreadChecker {
    fun requireMain() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Map platform work must run on the main thread" }
    }
}
