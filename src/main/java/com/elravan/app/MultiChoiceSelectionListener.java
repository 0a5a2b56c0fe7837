/*
 * Keeps a shared list in step with a multi-choice dialog's checkboxes by adding or removing the
 * string at the clicked index.
 */
package com.elravan.app;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public final class MultiChoiceSelectionListener implements DialogInterface.OnMultiChoiceClickListener {
    public final String[] items;
    public final List selectedItems;

    public MultiChoiceSelectionListener(ArrayList arrayList, String[] strArr) {
        this.selectedItems = arrayList;
        this.items = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            // The list is shared by reference, so the creator sees every change.
            this.selectedItems.add(this.items[which]);
        } else {
            // Removes only the first equal entry, and does nothing if the entry is absent.
            this.selectedItems.remove(this.items[which]);
        }
    }
}
