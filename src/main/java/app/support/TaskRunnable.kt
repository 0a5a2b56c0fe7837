/*
 * Runs work for several screens through one Runnable: run picks a branch by kind, and target and
 * argument mean different things in each branch. Kinds 18, 19 and 23 take a future of
 * ProcessCameraProvider as target and the screen's activity as argument. They build a preview and
 * a frame analyzer and bind both to that activity's lifecycle. Kinds 20 to 22 take a screen or
 * Context as target and a string as argument, and they update a text view or show a dialog. Any
 * other kind does nothing. The camera branches call get on the future, which blocks until the
 * provider is ready, so they belong after the future completes.
 */
package app.support

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView

import com.elravan.app.AlignmentActivity
import com.elravan.app.AlignmentCameraHandler
import com.elravan.app.BrightPixelAnalyzer
import com.elravan.app.ColorScannerActivity
import com.elravan.app.ColorScannerAnalyzer
import com.elravan.app.DiagnosisActivity
import com.elravan.app.LanguageChangerActivity
import com.elravan.app.TrackerHunterActivity
import com.elravan.app.TrackerHunterCallback
import com.google.common.util.concurrent.ListenableFuture

// Runs one of several posted tasks, chosen by kind, on the given target and argument.
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
): Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // The preview is drawn in the activity's previewView, and frames go to an
            // AlignmentCameraHandler on the activity's cameraExecutor.
            18 -> {
                val cameraProvider = (target as ListenableFuture<*>).get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val alignmentActivity = argument as AlignmentActivity
                preview.setSurfaceProvider(alignmentActivity.binding.previewView.surfaceProvider)
                // With STRATEGY_KEEP_ONLY_LATEST, frames arriving while
                // the analyzer is busy are dropped.
                val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                analysis.setAnalyzer(alignmentActivity.cameraExecutor, AlignmentCameraHandler(alignmentActivity))
                try {
                    // unbindAll clears use cases left from an earlier run before the rebind.
                    // onCameraBound runs only when binding succeeds, and a failure is only logged.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        alignmentActivity,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        analysis
                    )
                    alignmentActivity.onCameraBound()
                } catch (e: Exception) {
                    Log.e("Alignment", "Binding failed", e)
                }
            }

            19 -> {
                val cameraProvider = (target as ListenableFuture<*>).get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val colorScannerActivity = argument as ColorScannerActivity
                val previewView = colorScannerActivity.binding.previewView as PreviewView
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                analysis.setAnalyzer(colorScannerActivity.cameraExecutor, ColorScannerAnalyzer(colorScannerActivity))
                // The analysis is stored on the activity before binding, and the bind reads it
                // back from that field.
                colorScannerActivity.imageAnalysis = analysis
                try {
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        colorScannerActivity,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        colorScannerActivity.imageAnalysis
                    )
                } catch (e: Exception) {
                    Log.e("ColorScanner", "Use case binding failed", e)
                }
            }

            // Values shorter than five characters show ERROR, so "12" shows ERROR while "12345" is
            // shown as it is.
            20 -> {
                val activityDiagnosisBinding = (target as DiagnosisActivity).binding
                val value = argument as String
                val text = if (value.length < 5) "ERROR" else value
                (activityDiagnosisBinding.tvManualValue as TextView).text = text
            }

            21 -> {
                val languageChangerActivity = target as LanguageChangerActivity
                val activityLanguageChangerBinding = languageChangerActivity.binding
                val sb = StringBuilder()
                // Appends to what the console already shows, one line per call prefixed with "> ";
                // a null argument appends the text null.
                val log = sb.append((languageChangerActivity.binding.tvConsoleLog as TextView).text)
                    .append("\n> ")
                    .append(argument as String?)
                    .toString()
                (activityLanguageChangerBinding.tvConsoleLog as TextView).text = log
            }

            22 -> {
                // target must be a Context able to show a dialog. The button has no listener, so
                // tapping it only dismisses the dialog.
                val builder = AlertDialog.Builder(target as Context)
                    .setTitle("\u26a0\ufe0f Infrastructure Security Alert")
                builder.setMessage(argument as String?)
                builder.setPositiveButton("ACKNOWLEDGE", null)
                val dialog: Dialog = builder.create()
                dialog.show()
            }

            23 -> {
                val cameraProvider = (target as ListenableFuture<*>).get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val trackerHunterActivity = argument as TrackerHunterActivity
                val previewView = trackerHunterActivity.binding.previewView as PreviewView
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                // Frames go through a BrightPixelAnalyzer that wraps a TrackerHunterCallback built
                // for this activity.
                val callback = TrackerHunterCallback(trackerHunterActivity, 2)
                val brightPixelAnalyzer = BrightPixelAnalyzer(callback)
                analysis.setAnalyzer(trackerHunterActivity.cameraExecutor, brightPixelAnalyzer)
                // This screen uses the front camera. Binding failures are only logged.
                val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                try {
                    // As in the other camera branches, earlier use cases are unbound before this
                    // preview and analysis pair is bound to the activity's lifecycle.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        trackerHunterActivity,
                        cameraSelector,
                        preview,
                        analysis
                    )
                } catch (e: Exception) {
                    Log.e("TrackerHunter", "Binding failed", e)
                }
            }
        }
    }
}
