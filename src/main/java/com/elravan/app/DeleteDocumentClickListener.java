/*
 * Confirms a document deletion. Pressing the dialog button sends a delete request for the stored
 * document id and user id through the API from ApiProvider. The reply is handled asynchronously by
 * a DocumentVaultCallback bound to the vault activity.
 */
package com.elravan.app;

import android.content.DialogInterface;

public final class DeleteDocumentClickListener implements DialogInterface.OnClickListener {
    public final DocumentVaultActivity activity;
    public final int documentId;
    public final String uid;

    public DeleteDocumentClickListener(DocumentVaultActivity documentVaultActivity, int i, String str) {
        this.activity = documentVaultActivity;
        this.documentId = i;
        this.uid = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ApiProvider.getApi(this.activity).deleteDocument(this.documentId, this.uid).enqueue(new DocumentVaultCallback(this.activity, 0));
    }
}
