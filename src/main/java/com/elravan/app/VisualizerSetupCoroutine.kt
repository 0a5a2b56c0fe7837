/*
 * Reads the shared counter's value once and launches a WaveBarAdder on the main dispatcher in the
 * activity's lifecycle scope, targeting the visualizer container.
 */
package com.elravan.app

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VisualizerSetupCoroutine(
    private val activity: SautiMasterActivity,
    private val counter: IntRef
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Taken as a snapshot; later changes to the counter do not reach the launched block.
        val level = counter.element
        val visualizerContainer = activity.binding.visualizerContainer as LinearLayout
        activity.lifecycleScope.launch(
            Dispatchers.Main,
            block = WaveBarAdder(visualizerContainer, activity, level, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
