/*
 * Handles dialog button clicks for three flows chosen by kind. Kind 0 removes one product from the
 * mechanic shown in DashboardActivity and sends the whole profile back through updateProfile. Kind
 * 1 removes one product through InventoryActivity.saveProducts. Any other kind starts
 * UpdateService to download an update. index is the product position for kinds 0 and 1 and the
 * server version number for the update. context must be the activity type that matches kind, or
 * the cast throws ClassCastException.
 */
package com.elravan.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dispatch.DispatchCallback;
import retrofit2.Callback;

public final class DashboardDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Context context;
    public final int index;

    public DashboardDialogClickListener(Context context, int index, int kind) {
        this.kind = kind;
        this.context = context;
        this.index = index;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                DashboardActivity dashboardActivity = (DashboardActivity) this.context;
                Mechanic mechanic = dashboardActivity.mechanic;
                // With no mechanic loaded, or a null product list, the click does nothing.
                if (mechanic != null) {
                    List<String> products = mechanic.getProducts();
                    if (products != null) {
                        // The list is copied, so removing an entry leaves the mechanic's own list
                        // untouched.
                        ArrayList productList = new ArrayList<>(products);
                        // Only the upper bound is checked, and an index past the end is ignored
                        // silently: index 3 on a three-item list does nothing.
                        if (this.index < productList.size()) {
                            // Removes by position because index is an int, so removing 1 from [A,
                            // B, C] leaves [A, C].
                            productList.remove(this.index);
                            FundiApi apiService = ApiProvider.getService();
                            String id = mechanic.getId();
                            String name = mechanic.getName();
                            // Null text fields become empty strings, so these form arguments are
                            // never null; a missing bio is sent as "".
                            if (name == null) {
                                name = "";
                            }
                            String phone = mechanic.getPhone();
                            if (phone == null) {
                                phone = "";
                            }
                            String whatsapp_number = mechanic.getWhatsapp_number();
                            if (whatsapp_number == null) {
                                whatsapp_number = "";
                            }
                            String bio = mechanic.getBio();
                            if (bio == null) {
                                bio = "";
                            }
                            String price = mechanic.getPrice();
                            if (price == null) {
                                price = "";
                            }
                            String category = mechanic.getCategory();
                            if (category == null) {
                                category = "";
                            }
                            List<String> services = mechanic.getServices();
                            // Services are joined with commas, and a null list becomes an empty
                            // string.
                            String servicesText = TextUtils.join(",", services == null ? Collections.emptyList() : services);
                            // Products use newlines instead of commas, so [A, C] is sent as A and
                            // C on two lines.
                            String productsText = TextUtils.join("\n", productList);
                            String manualLocation = mechanic.getManualLocation();
                            if (manualLocation == null) {
                                manualLocation = "";
                            }
                            String businessHours = mechanic.getBusinessHours();
                            // The full profile is sent again with only the products changed.
                            // Image, flags, region and office coordinates are passed as stored,
                            // without the empty-string defaults. The call is asynchronous:
                            // DispatchCallback handles the response, and this method returns
                            // before it arrives.
                            apiService.updateProfile(id, name, phone, whatsapp_number, bio, price, category, servicesText, productsText, manualLocation, businessHours == null ? "" : businessHours, mechanic.getProfileImage(), mechanic.isMobile(), mechanic.getHasScanner(), mechanic.getHasOven(), mechanic.getRegion(), mechanic.getOfficeLatitude(), mechanic.getOfficeLongitude()).enqueue((Callback) new DispatchCallback(dashboardActivity, mechanic, 19, false));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Same removal as kind 0, but the shorter list goes to saveProducts instead of
                // being sent from here.
                InventoryActivity inventoryActivity = (InventoryActivity) this.context;
                Mechanic mechanic2 = inventoryActivity.mechanic;
                if (mechanic2 != null) {
                    List<String> products2 = mechanic2.getProducts();
                    if (products2 != null) {
                        ArrayList productList2 = new ArrayList<>(products2);
                        // Same upper-bound-only check as kind 0, so a stale index does nothing.
                        if (this.index < productList2.size()) {
                            productList2.remove(this.index);
                            inventoryActivity.saveProducts(productList2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Context context = this.context;
                Intent intent = new Intent(context, UpdateService.class);
                // The download URL is the update_apk_url setting; only the version taken from index varies per call.
                intent.putExtra("apk_url", context.getString(R.string.update_apk_url));
                // Stored as an int extra, so the service has to read server_version as an int.
                intent.putExtra("server_version", this.index);
                // From API 26 a background start must use startForegroundService, and the service
                // must then call startForeground soon after or the system stops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
                // The toast appears right after the start request, before anything is known about
                // the download.
                Toast.makeText(context, "Upakuaji umeanza. Angalia notification ya simu.", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
