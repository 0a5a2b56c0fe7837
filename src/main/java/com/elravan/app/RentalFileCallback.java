package com.elravan.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

// Handles the picked car image, the picked policy file and list refreshes.
public final class RentalFileCallback implements g.b_2, f2.j_2 {

    public final int kind;
    public final RentalManagerActivity activity;

    public RentalFileCallback(RentalManagerActivity rentalManagerActivity, int i) {
        this.kind = i;
        this.activity = rentalManagerActivity;
    }

    /**
     * Kind 0 takes a picked image Uri; any other kind takes a result object and acts only when its
     * code a is -1.
     */
    @Override // g.b_2
    public void b(Object obj) {
        RentalManagerActivity rentalManagerActivity = this.activity;
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) obj;
                // A null Uri leaves the earlier selectedImageUri in place; the Uri is stored even
                // when no preview view is attached.
                if (uri != null) {
                    rentalManagerActivity.selectedImageUri = uri;
                    ImageView imageView = rentalManagerActivity.carPreviewImage;
                    if (imageView != null) {
                        imageView.setImageURI(uri);
                        return;
                    }
                    return;
                }
                return;
            default:
                g.a_2 activityResult = (g.a_2) obj;
                if (activityResult.a == -1) {
                    Intent intent = activityResult.b;
                    Uri data = intent != null ? intent.getData() : null;
                    // A result without data stores null here, clearing any earlier policy file.
                    rentalManagerActivity.policyFileUri = data;
                    TextView textView = rentalManagerActivity.policyFileNameText;
                    if (textView != null) {
                        String path;
                        // Falls back to "Selected" when there is no Uri or the Uri has no path.
                        String fileName = data != null && (path = data.getPath()) != null ? W4.f_2.b1(path, "/") : "Selected";
                        textView.setText("File: ".concat(fileName));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Refreshes every time, whatever triggered the call.
     */
    @Override // f2.j_2
    public void c() {
        this.activity.refreshList();
    }
}
