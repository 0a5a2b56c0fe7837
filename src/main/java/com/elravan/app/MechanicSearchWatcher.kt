/*
 * Copies every change of the search text into MainActivity.searchQuery and refilters the mechanics
 * at once. A null text becomes an empty query.
 */
package com.elravan.app

import android.text.Editable
import android.text.TextWatcher

/**
 * Refilters MainActivity's mechanics on every change of the search text.
 */
class MechanicSearchWatcher(val activity: MainActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.searchQuery = s?.toString() ?: ""
        activity.filterMechanics()
    }

    override fun afterTextChanged(s: Editable?) {}
}
