/*
 * Bundles two permission-request callbacks with the dismiss callback and visibility state of a
 * camera-refused dialog, so they travel as one value.
 */
package io.element.android.call.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;

public final class CallPermissions {
    public final Function0 requestCamera;
    public final Function0 requestScreenCapture;
    public final Function0 dismissCameraRefusedDialog;
    public final State isCameraRefusedDialogVisible$delegate;

    public CallPermissions(Function0 requestCamera,
            Function0 requestScreenCapture, MutableState isCameraRefusedDialogVisible,
            Function0 dismissCameraRefusedDialog) {
        this.requestCamera = requestCamera;
        this.requestScreenCapture = requestScreenCapture;
        this.dismissCameraRefusedDialog = dismissCameraRefusedDialog;
        // Accepts a MutableState but keeps it typed as read-only State, so holders of this object
        // can read the visibility but cannot set it through this field.
        this.isCameraRefusedDialogVisible$delegate = isCameraRefusedDialogVisible;
    }
}
