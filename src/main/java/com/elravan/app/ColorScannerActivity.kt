/*
 * Starts the colour scanner's camera once the camera permission is held, asking for the permission
 * first when needed. The camera setup runs in TaskRunnable kind 19 when the camera provider is
 * ready. cameraExecutor is a single background thread that this screen owns and shuts down in
 * onDestroy.
 */
package com.elravan.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.databinding.ActivityColorScannerBinding
import app.support.TaskRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ColorScannerActivity : AppCompatActivity() {
    lateinit var binding: ActivityColorScannerBinding
    lateinit var imageAnalysis: ImageAnalysis
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * If the permission is denied nothing happens, and the screen stays without a camera.
     */
    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startCamera()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityColorScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor because binding camera use cases to a lifecycle
        // must happen on the main thread.
        future.addListener(TaskRunnable(19, future, this), ContextCompat.getMainExecutor(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown stops the executor from taking new work after the screen is gone; tasks already
        // queued still run.
        cameraExecutor.shutdown()
    }
}
