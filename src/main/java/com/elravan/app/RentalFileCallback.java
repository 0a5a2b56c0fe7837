/*
 * Serves RentalManagerActivity as the callback for its image picker (kind 0) and its file chooser
 * (other kinds), and as its swipe-refresh listener. Each picked result is stored in a field on the
 * activity and mirrored in the preview and label views that RentalManagerClickListener stores when
 * it builds the add-car dialog. Before any dialog is built those views are null, and only the
 * stored Uri changes. A result of the wrong type for the kind throws ClassCastException.
 */
package com.elravan.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.text.StringsKt;

// Handles the picked car image, the picked policy file and list refreshes.
public final class RentalFileCallback implements ActivityResultCallback<Object>, SwipeRefreshLayout.OnRefreshListener {

    public final int kind;
    public final RentalManagerActivity activity;

    public RentalFileCallback(RentalManagerActivity rentalManagerActivity, int kind) {
        this.kind = kind;
        this.activity = rentalManagerActivity;
    }

    /**
     * Kind 0 takes a picked image Uri; any other kind takes an ActivityResult and acts only when its
     * result code is RESULT_OK.
     */
    @Override
    public void onActivityResult(Object result) {
        RentalManagerActivity rentalManagerActivity = this.activity;
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) result;
                // A null Uri means the picker was closed without a choice, so the earlier
                // selection and preview stay.
                if (uri != null) {
                    // Stored before the preview is touched, so the choice is kept even when no
                    // preview view exists.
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
                ActivityResult activityResult = (ActivityResult) result;
                // A cancelled chooser leaves policyFileUri and the label unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    // RESULT_OK with no data intent sets policyFileUri to null, clearing any
                    // earlier file.
                    Uri data = intent != null ? intent.getData() : null;
                    rentalManagerActivity.policyFileUri = data;
                    TextView textView = rentalManagerActivity.policyFileNameText;
                    if (textView != null) {
                        String path;
                        // Shows the text after the last slash of the Uri path, or the whole path
                        // if there is no slash, so /docs/contract.pdf shows contract.pdf. With no
                        // Uri or no path the label reads Selected.
                        String fileName = data != null && (path = data.getPath()) != null ? StringsKt.substringAfterLast(path, "/", path) : "Selected";
                        textView.setText("File: ".concat(fileName));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onRefresh() {
        // refreshList is the only call here; nothing in this class stops the refresh indicator.
        this.activity.refreshList();
    }
}
