package io.element.android.call.ui;

import androidx.compose.material3.DatePickerKt$$ExternalSyntheticLambda5;
import androidx.compose.material3.TooltipKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

/**
 * Groups the camera and screen-capture request callbacks with the visibility state of the
 * camera-refused dialog.
 */
public final class CallPermissions {
    public final DatePickerKt$$ExternalSyntheticLambda5 requestCamera;
    public final CallStageKt$$ExternalSyntheticLambda1 requestScreenCapture;
    public final TooltipKt$$ExternalSyntheticLambda0 dismissCameraRefusedDialog;
    public final State isCameraRefusedDialogVisible$delegate;

    /**
     * The MutableState arrives third but is stored last. It is typed as read-only State, so this
     * class offers no way to write it.
     */
    public CallPermissions(DatePickerKt$$ExternalSyntheticLambda5 requestCamera,
            CallStageKt$$ExternalSyntheticLambda1 requestScreenCapture, MutableState isCameraRefusedDialogVisible,
            TooltipKt$$ExternalSyntheticLambda0 dismissCameraRefusedDialog) {
        this.requestCamera = requestCamera;
        this.requestScreenCapture = requestScreenCapture;
        this.dismissCameraRefusedDialog = dismissCameraRefusedDialog;
        this.isCameraRefusedDialogVisible$delegate = isCameraRefusedDialogVisible;
    }
}
