/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (not served by any registry here): a copy of one
 * document's fields in the FirebaseFirestore stand-in (null when the document does not exist).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    /**
     * A field that is not a number gives null here, unlike Firestore, which throws a
     * RuntimeException.
     */
    public Double getDouble(String field) {
        Object value = fields == null ? null : fields.get(field);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }
}
