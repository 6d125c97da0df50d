package io.element.android.call.ui

/** Inputs of the call stage that the screen's event handler turns into chrome changes. */
sealed interface StageChromeEvent : ElementCallScreenEvent {
    data object TapStage : StageChromeEvent

    data object ScreenStopped : StageChromeEvent

    data object ScrollIdle : StageChromeEvent

    data class StageAppeared(val isLandscape: Boolean) : StageChromeEvent

    data class StageRotated(val isLandscape: Boolean) : StageChromeEvent

    data class UserScrolled(val towardEnd: Boolean) : StageChromeEvent

    data class ScreenReaderChanged(val isRunning: Boolean) : StageChromeEvent
}
