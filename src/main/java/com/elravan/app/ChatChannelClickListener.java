/*
 * Handles a pick in a chat-channel dialog for a mechanic. It maps the picked item index to a
 * channel name and passes that, with the captured view holder, mechanic and position, to the
 * adapter's sendMechanicRequest.
 */
package com.elravan.app;

import android.content.DialogInterface;

public final class ChatChannelClickListener implements DialogInterface.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final MechanicViewHolder target;
    public final Mechanic mechanic;
    public final int position;

    public ChatChannelClickListener(MultiTypeAdapter multiTypeAdapter, MechanicViewHolder chatTarget, Mechanic mechanic, int Position) {
        this.adapter = multiTypeAdapter;
        this.target = chatTarget;
        this.mechanic = mechanic;
        this.position = Position;
    }

    @Override
    public final void onClick(DialogInterface currentItem, int which) {
        MultiTypeAdapter adapter = this.adapter;
        MechanicViewHolder target = this.target;
        Mechanic mechanic = this.mechanic;
        int position = this.position;
        String mechanicRequest;
        // Item 0 sends "app_chat" and item 1 "whatsapp"; any other value, such as a negative
        // dialog button code, returns without sending a request.
        switch (which) {
            case 0:
                mechanicRequest = "app_chat";
                break;
            case 1:
                mechanicRequest = "whatsapp";
                break;
            default:
                return;
        }
        adapter.sendMechanicRequest(target, mechanic, position, mechanicRequest);
    }
}
