/*
 * Responds to long presses on list items, with the action code deciding how the owner and item
 * objects are cast. Code 0 treats them as a DocumentVaultActivity and a UserDoc. If a Firebase
 * user is signed in, it opens a confirmation dialog whose positive button hands the document id
 * and uid to DeleteDocumentClickListener. Any other code treats them as a MultiTypeAdapter and a
 * Vehicle and passes the vehicle to the adapter's listener.
 */
package com.elravan.app;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final Object owner;
    public final Object item;

    public ItemLongClickListener(int i, Object owner, Object item) {
        this.action = i;
        this.owner = owner;
        this.item = item;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0:
                int id = ((UserDoc) this.item).getId();
                DocumentVaultActivity documentVaultActivity = (DocumentVaultActivity) this.owner;
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                // With no signed-in user or no uid, no dialog appears, yet the press is still
                // reported as consumed.
                if (currentUser != null) {
                    String uid = currentUser.getUid();
                    if (uid != null) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(documentVaultActivity);
                        alertDialogBuilder.setTitle("Futa Nyaraka");
                        alertDialogBuilder.setMessage("Je, una uhakika unataka kufuta nyaraka hii?");
                        alertDialogBuilder.setPositiveButton("Futa", new DeleteDocumentClickListener(documentVaultActivity, id, uid));
                        alertDialogBuilder.setNegativeButton("Ghairi", null);
                        alertDialogBuilder.show();
                    }
                }
                return true;
            default:
                ((MultiTypeAdapter) this.owner).getListener().invoke((Vehicle) this.item);
                return true;
        }
    }
}
