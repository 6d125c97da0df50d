package io.element.android.libraries.mediapickers.api

/** A media picker registered in the composition; [launch] opens it, its result goes to the callback it was registered with. */
interface PickerLauncher {
    fun launch()
}
