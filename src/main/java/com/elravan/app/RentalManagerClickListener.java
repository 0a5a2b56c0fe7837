/*
 * Dispatches four RentalManagerActivity buttons by kind: 0 closes the screen, 1 builds and shows
 * the add-rental-car dialog, 2 opens the image-only photo picker, and any other value opens a
 * chooser for a file of any type. Kind 1 wires the dialog's image and upload button to new
 * listeners of kinds 2 and 3. It also stores the preview image and file-name label on the
 * activity, so picked results can be shown there. Saving is left to SaveRentalCarListener on the
 * positive button.
 */
package com.elravan.app;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

public final class RentalManagerClickListener implements View.OnClickListener {

    public final int kind;
    public final RentalManagerActivity activity;

    public RentalManagerClickListener(RentalManagerActivity rentalManagerActivity, int kind) {
        this.kind = kind;
        this.activity = rentalManagerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RentalManagerActivity rentalManagerActivity = this.activity;
        switch (this.kind) {
            case 0:
                rentalManagerActivity.finish();
                return;
            case 1:
                // The layout is inflated with a null parent because the dialog supplies the
                // container. A fresh layout is built on every click, so inputs from an earlier
                // dialog are not kept.
                View inflate = rentalManagerActivity.getLayoutInflater().inflate(R.layout.dialog_add_rental_car, null);
                final ImageView imageView = (ImageView) inflate.findViewById(R.id.imgCarPreview);
                final EditText brandInput = (EditText) inflate.findViewById(R.id.etRentalBrand);
                final EditText modelInput = (EditText) inflate.findViewById(R.id.etRentalModel);
                final EditText priceInput = (EditText) inflate.findViewById(R.id.etRentalPrice);
                final EditText regionInput = (EditText) inflate.findViewById(R.id.etRentalRegion);
                final EditText descriptionInput = (EditText) inflate.findViewById(R.id.etRentalDesc);
                final EditText termsInput = (EditText) inflate.findViewById(R.id.etRentalTerms);
                View findViewById = inflate.findViewById(R.id.btnUploadPolicyFile);
                TextView textView = (TextView) inflate.findViewById(R.id.txtPolicyFileName);
                final Spinner spinner = (Spinner) inflate.findViewById(R.id.spinnerRentalCat);
                // The spinner lists the activity's categories as they are when the dialog opens.
                spinner.setAdapter(new ArrayAdapter(rentalManagerActivity, R.layout.spinner_item, rentalManagerActivity.categories));
                // Each new dialog replaces these activity references, so later picks update only
                // the most recently opened dialog.
                rentalManagerActivity.carPreviewImage = imageView;
                imageView.setOnClickListener(new RentalManagerClickListener(rentalManagerActivity, 2));
                rentalManagerActivity.policyFileNameText = textView;
                findViewById.setOnClickListener(new RentalManagerClickListener(rentalManagerActivity, 3));
                AlertDialog.Builder alertDialogBuilderTitle = new AlertDialog.Builder(rentalManagerActivity).setTitle("Sajili Gari la Kukodisha").setView(inflate);
                // The listener gets the input views themselves, not their text, so it reads
                // whatever is typed when HIFADHI is pressed.
                alertDialogBuilderTitle.setPositiveButton("HIFADHI", new SaveRentalCarListener(brandInput, priceInput, rentalManagerActivity, modelInput, spinner, regionInput, descriptionInput, termsInput));
                // A null listener just lets the button dismiss the dialog.
                alertDialogBuilderTitle.setNegativeButton("GHAIRI", null);
                alertDialogBuilderTitle.show();
                return;
            case 2:
                rentalManagerActivity.pickImageLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            default:
                // Any MIME type is accepted. The chooser lets the user choose the app, and the
                // result returns to pickFileLauncher's callback.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("*/*");
                rentalManagerActivity.pickFileLauncher.launch(Intent.createChooser(intent, "Chagua File la Mkataba"));
                return;
        }
    }
}
