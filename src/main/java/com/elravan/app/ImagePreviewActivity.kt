/*
 * Shows one image, loaded by ImageUtils.loadImage from the imageUrl and folder extras of its
 * intent, with a close button handled by ActionClickListener kind 12. A missing folder falls back
 * to gallery_uploads, while a missing imageUrl is passed on as null.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.databinding.ImagePreviewBinding

class ImagePreviewActivity : AppCompatActivity() {
    lateinit var binding: ImagePreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sent by the gallery rows (ActionClickListener kind 1): the image and its upload folder
        ImageUtils.loadImage(
            this, binding.previewImage, intent.getStringExtra("imageUrl"),
            intent.getStringExtra("folder") ?: "gallery_uploads"
        )
        binding.closeButton.setOnClickListener(ActionClickListener(this, 12))
    }
}
