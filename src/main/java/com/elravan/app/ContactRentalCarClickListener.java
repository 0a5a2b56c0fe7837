/*
 * Handles a tap on a rental car's contact control by passing the car and a channel name to the
 * adapter's sendCarRequest.
 */
package com.elravan.app;

import android.view.View;

public final class ContactRentalCarClickListener implements View.OnClickListener {
    public final int action;
    public final MixedListAdapter helper;
    public final RentalCar car;

    public ContactRentalCarClickListener(MixedListAdapter mixedListAdapter, RentalCar rentalCar, int action) {
        this.action = action;
        this.helper = mixedListAdapter;
        this.car = rentalCar;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 sends "call". Every other value, not only 1, sends "whatsapp".
        switch (this.action) {
            case 0:
                this.helper.sendCarRequest(this.car, "call");
                return;
            default:
                this.helper.sendCarRequest(this.car, "whatsapp");
                return;
        }
    }
}
