package com.elravan.app;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Action 0 confirms deleting a product; any other value edits its price. Both expect an Integer
 * list position.
 */
public final class PriceEditAction implements P4.l {

    public final int action;
    public final InventoryActivity activity;

    public PriceEditAction(InventoryActivity inventoryActivity, int action) {
        this.action = action;
        this.activity = inventoryActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch returns this value, including when no dialog is shown.
        B4.z_2 unit = B4.z_2.a;
        switch (action) {
            case 0: {
                final int position = ((Integer) obj).intValue();
                final InventoryActivity activity = this.activity;
                // getClass() throws NullPointerException early if the activity is null.
                activity.getClass();
                j.g_2 builder = new j.g_2(activity);
                builder.a.f = "Futa bidhaa hii?";
                // Only the confirm button carries a listener; deletion happens there, not here.
                builder.d("Futa", new DashboardDialogClickListener(activity, position, 1));
                builder.c("Hapana", null);
                builder.f();
                break;
            }
            default: {
                int position = ((Integer) obj).intValue();
                InventoryActivity activity = this.activity;
                Mechanic mechanic = activity.mechanic;
                // Without a mechanic, a product list, or a position inside that list, the method
                // returns without showing a dialog.
                if (mechanic != null) {
                    List products = mechanic.getProducts();
                    if (products != null) {
                        ArrayList productList = C4.k.R0((Collection) products);
                        if (position < productList.size()) {
                            String entry = (String) productList.get(position);
                            // The price is taken from the entry after "-", and the name from the
                            // text around "]" and "-". Entries must keep that layout for both to
                            // split correctly.
                            String price = W4.f_2.e1(W4.f_2.b1(entry, "-")).toString();
                            String productName = W4.f_2.e1(W4.f_2.c1(W4.f_2.Z0(entry, "]", entry), "-")).toString();
                            EditText editText = new EditText(activity);
                            editText.setText(price);
                            // Input type 2 is TYPE_CLASS_NUMBER, so the keyboard offers digits
                            // only.
                            editText.setInputType(2);
                            j.g_2 builder = new j.g_2(activity).setTitle("Badili Bei: " + productName).setView(editText);
                            // The original entry and its position are handed over so the save can
                            // replace that exact item.
                            builder.d("Hifadhi", new ItemEditClickListener(editText, entry, productList, position, activity));
                            builder.c("Ghairi", null);
                            builder.f();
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
