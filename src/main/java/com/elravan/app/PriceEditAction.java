/*
 * Callback that takes a product list position as an Integer. Action 0 asks the user to confirm
 * deleting that item and hands the position to DashboardDialogClickListener. Any other action
 * parses the stored product entry into a name and price, opens a numeric price editor and passes
 * everything to ItemEditClickListener. Both paths return Unit.
 */
package com.elravan.app;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PriceEditAction implements Function1<Object, Object> {

    public final int action;
    public final InventoryActivity activity;

    public PriceEditAction(InventoryActivity inventoryActivity, int action) {
        this.action = action;
        this.activity = inventoryActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (action) {
            case 0: {
                // The argument must be an Integer; anything else throws ClassCastException at this
                // cast.
                final int position = ((Integer) obj).intValue();
                final InventoryActivity activity = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Futa bidhaa hii?");
                // The 1 is passed as the listener's action value. The negative button has no
                // listener, so it only closes the dialog.
                builder.setPositiveButton("Futa", new DashboardDialogClickListener(activity, position, 1));
                builder.setNegativeButton("Hapana", null);
                builder.show();
                break;
            }
            default: {
                int position = ((Integer) obj).intValue();
                InventoryActivity activity = this.activity;
                Mechanic mechanic = activity.mechanic;
                // If mechanic or its products list is null, or the position is past the end, no
                // dialog appears and Unit is still returned.
                if (mechanic != null) {
                    List products = mechanic.getProducts();
                    if (products != null) {
                        // The editor works on this copied list, which is handed to
                        // ItemEditClickListener together with the original entry text and the
                        // position.
                        ArrayList productList = new ArrayList((Collection) products);
                        if (position < productList.size()) {
                            String entry = (String) productList.get(position);
                            // Example: the entry "[a.jpg] Brake pad - 25000" gives price "25000",
                            // the trimmed text after the last '-'. Through afterImage " Brake pad
                            // - 25000" it gives name "Brake pad", the trimmed text before the
                            // first '-'. When '-' or ']' is absent, the substring calls fall back
                            // to the whole entry.
                            String price = StringsKt.trim((CharSequence) StringsKt.substringAfterLast(entry, "-", entry)).toString();
                            String afterImage = StringsKt.substringAfter(entry, "]", entry);
                            String productName = StringsKt.trim((CharSequence) StringsKt.substringBefore(afterImage, "-", afterImage)).toString();
                            EditText editText = new EditText(activity);
                            editText.setText(price);
                            // TYPE_CLASS_NUMBER limits the price field's keyboard to digits.
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Badili Bei: " + productName).setView(editText);
                            builder.setPositiveButton("Hifadhi", new ItemEditClickListener(editText, entry, productList, position, activity));
                            builder.setNegativeButton("Ghairi", null);
                            builder.show();
                            break;
                        }
                    }
                }
                break;
            }
        }
        return unit;
    }
}
