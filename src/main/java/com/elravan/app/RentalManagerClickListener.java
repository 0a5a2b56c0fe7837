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

/**
 * Kind 0 closes the screen, 1 opens the add-car dialog, 2 picks a car image, and any other kind
 * picks a policy file.
 */
public final class RentalManagerClickListener implements View.OnClickListener {

    public final int kind;
    public final RentalManagerActivity activity;

    public RentalManagerClickListener(RentalManagerActivity rentalManagerActivity, int i) {
        this.kind = i;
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
                RentalManagerActivity rentalManagerActivity2 = rentalManagerActivity;
                View inflate = rentalManagerActivity2.getLayoutInflater().inflate(R.layout.dialog_add_rental_car, null);
                final ImageView imageView = (ImageView) inflate.findViewById(R.id.imgCarPreview);
                final EditText editText = (EditText) inflate.findViewById(R.id.etRentalBrand);
                final EditText editText2 = (EditText) inflate.findViewById(R.id.etRentalModel);
                final EditText editText3 = (EditText) inflate.findViewById(R.id.etRentalPrice);
                final EditText editText4 = (EditText) inflate.findViewById(R.id.etRentalRegion);
                final EditText editText5 = (EditText) inflate.findViewById(R.id.etRentalDesc);
                final EditText editText6 = (EditText) inflate.findViewById(R.id.etRentalTerms);
                View findViewById = inflate.findViewById(R.id.btnUploadPolicyFile);
                TextView textView = (TextView) inflate.findViewById(R.id.txtPolicyFileName);
                final Spinner spinner = (Spinner) inflate.findViewById(R.id.spinnerRentalCat);
                spinner.setAdapter(new ArrayAdapter(rentalManagerActivity2, R.layout.spinner_item, rentalManagerActivity2.categories));
                // The activity keeps these views so picked files can be shown in this dialog; each
                // new dialog replaces the previous references.
                rentalManagerActivity2.carPreviewImage = imageView;
                // Kinds 2 and 3 here must match the image and file branches below.
                imageView.setOnClickListener(new RentalManagerClickListener(rentalManagerActivity2, 2));
                rentalManagerActivity2.policyFileNameText = textView;
                findViewById.setOnClickListener(new RentalManagerClickListener(rentalManagerActivity2, 3));
                AlertDialog.Builder alertDialogBuilderTitle = new AlertDialog.Builder(rentalManagerActivity2).setTitle("Sajili Gari la Kukodisha").setView(inflate);
                // SaveRentalCarListener takes the fields in this mixed order: brand, price,
                // activity, model, spinner, region, description, terms.
                alertDialogBuilderTitle.setPositiveButton("HIFADHI", new SaveRentalCarListener(editText, editText3, rentalManagerActivity2, editText2, spinner, editText4, editText5, editText6));
                alertDialogBuilderTitle.setNegativeButton("GHAIRI", null);
                alertDialogBuilderTitle.show();
                return;
            case 2:
                rentalManagerActivity.pickImageLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            default:
                // Accepts any MIME type, and the request is wrapped in a chooser.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("*/*");
                rentalManagerActivity.pickFileLauncher.launch(Intent.createChooser(intent, "Chagua File la Mkataba"));
                return;
        }
    }
}
