/*
 * Downloads one wiring-diagram PDF and shows its pages. onCreate reads the title and url extras
 * and enqueues downloadFile with DispatchCallback kind 22. openPdf opens the downloaded file
 * read-only with PdfRenderer, gives it to MixedListAdapter2 for the page rows and hides the
 * progress bar. The renderer is kept so onDestroy can close it.
 */
package com.elravan.app

import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityWiringPdfBinding
import app.dispatch.DispatchCallback
import java.io.File

class WiringPdfActivity : AppCompatActivity() {
    lateinit var binding: ActivityWiringPdfBinding
    var renderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWiringPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity title falls back to "Wiring" when no title extra came.
        title = intent.getStringExtra("title") ?: "Wiring"

        binding.btnBack.setOnClickListener(WiringPdfClickListener(this, 0))
        binding.pdfPages.layoutManager = LinearLayoutManager(this)
        val url = intent.getStringExtra("url") ?: ""
        // Kinds other than the callback's named ones (17, 18, 19, 21) are this screen's download.
        ApiProvider.getApi().downloadFile(url).enqueue(DispatchCallback(this, url, 22, false))
    }

    /** Shows the downloaded diagram, one page per row. */
    fun openPdf(file: File) {
        // PdfRenderer needs a seekable descriptor. open throws if the file is missing.
        val pdf = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        renderer = pdf
        binding.pdfPages.adapter = MixedListAdapter2(pdf)
        binding.progressBar.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing is closed if no file was opened. After closing, the adapter must not render any
        // more pages.
        renderer?.close()
    }
}
