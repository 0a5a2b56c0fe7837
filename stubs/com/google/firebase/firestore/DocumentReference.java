/*
 * Stand-in for Cloud Firestore's DocumentReference (not served by any registry here): a document of
 * the in-memory FirebaseFirestore stand-in. set() replaces the document's fields and returns a real,
 * completed Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * The task is already complete here, while Firestore completes it when the server confirms the
     * write.
     */
    public Task<Void> set(Object data) {
        firestore.set(path, data);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.addSnapshotListener(path, listener);
    }
}
