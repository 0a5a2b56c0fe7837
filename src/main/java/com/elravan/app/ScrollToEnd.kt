/*
 * Packs the scroll as a Runnable so it can be posted and run after the pending layout pass.
 */
package com.elravan.app

import android.view.View

/** Scrolls the sound screen down to its result card once the card's changes are laid out. */
class ScrollToEnd(private val activity: SautiMasterActivity) : Runnable {
    override fun run() {
        activity.binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }
}
