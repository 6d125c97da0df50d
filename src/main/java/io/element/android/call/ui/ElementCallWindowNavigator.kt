package io.element.android.call.ui

/**
 * The call window's navigator ([CallScreenWindow] builds it): the screen's minimise goes to
 * [onMinimize], its app settings to [onOpenAppSettings]; [onBack] is the window's back.
 */
class ElementCallWindowNavigator(
    private val onMinimize: () -> Unit,
    val onBack: () -> Unit,
    override val permissions: CallPermissions,
    private val onOpenAppSettings: () -> Unit,
) : ElementCallNavigator {
    override fun onMinimize() = onMinimize.invoke()

    override fun onOpenAppSettings() = onOpenAppSettings.invoke()
}

/** The compiler's name of the navigator that [CallScreenWindow] builds, as the restart holders name it. */
typealias `ElementCallWindowKt$CallScreenWindow$navigator$1$1` = ElementCallWindowNavigator
