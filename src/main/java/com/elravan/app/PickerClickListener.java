/*
 * Click handler that starts an image selection through a held ActivityResultLauncher, picking the
 * launch input by action. The chosen result goes to whatever callback the launcher was registered
 * with.
 */
package com.elravan.app;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Launches the picker. Action 0 asks for any image type; all other values ask for an image-only media request.
 */
public final class PickerClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Raw type: the launcher's contract decides which input it accepts. A launcher built for a
     * String MIME input must only get action 0, and one built for PickVisualMedia must only get
     * the other actions; otherwise launch fails with a ClassCastException.
     */
    public final ActivityResultLauncher launcher;

    public PickerClickListener(ActivityResultLauncher launcher, int action) {
        this.action = action;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                launcher.launch("image/*");
                return;
            case 1:
                // Cases 1 to 4 and default build identical requests, and ImageOnly limits the
                // system picker to images.
                launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            case 2:
                launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            case 3:
                launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            case 4:
                launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            default:
                launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
        }
    }
}
