/*
 * Reads every watch-history row in the caller's coroutine context, then switches to the main
 * thread to rebuild historyMap by video id. It refreshes the adapter with the current videos and
 * that map, and restores a saved scroll position if one exists.
 */
package com.elravan.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadGrandCarsLambda(private val activity: GrandCarsActivity) {
    suspend operator fun invoke() {
        val dao = ImageUtils.instance.getDatabase(activity).watchHistoryDao()
        val histories = dao.getAll()
        withContext(Dispatchers.Main) {
            activity.historyMap.clear()
            for (history in histories) {
                // If two rows share a videoId, the later row in the list is kept.
                activity.historyMap[history.videoId] = history
            }

            activity.adapter.update(activity.videos, activity.historyMap)
            if (activity.recyclerViewState != null) {
                activity.binding.recyclerView.layoutManager?.onRestoreInstanceState(activity.recyclerViewState)
            }
        }
    }
}
