/*
 * TextWatcher that re-runs SparePartsActivity.filterParts on every text change. Both action values
 * call it, and the before- and after-change hooks do nothing.
 */
package com.elravan.app;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {

    public final int action;
    public final SparePartsActivity activity;

    public SearchTextWatcher(SparePartsActivity sparePartsActivity, int action) {
        this.action = action;
        this.activity = sparePartsActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (action) {
            case 0:
                // onTextChanged fires for each change, including deletions and pasted text, so
                // filterParts runs once per edit.
                this.activity.filterParts();
                return;
            default:
                this.activity.filterParts();
                return;
        }
    }
}
