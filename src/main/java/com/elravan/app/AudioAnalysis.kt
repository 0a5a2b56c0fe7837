/*
 * Scores a finished recording and either reports low confidence or sends the audio on for
 * diagnosis. The confidence from EngineConfidence is stored on the activity before branching.
 * Below the threshold, recording stops and ConfidenceUiUpdate shows the score on the main
 * dispatcher. Otherwise the PCM bytes are wrapped in a mono 16-bit WAV, and the result card is
 * shown. Summary statistics of the samples, the fuel choice and the brand name are then handed
 * with the WAV to AudioDiagnosisCoroutine.
 */
package com.elravan.app

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import audio.EngineConfidence
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.launch

internal fun SautiMasterActivity.analyseRecording() {
    val pcmData = this.recordedAudio.toByteArray()
    val confidence = EngineConfidence.computeConfidence(this.samples, pcmData)
    this.confidence = confidence
    // Under 0.6 no WAV is built and no diagnosis is launched.
    if (confidence < 0.6f) {
        this.isRecording = false
        this.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
            ConfidenceUiUpdate(this@analyseRecording, confidence).update()
        }
        return
    }
    // 44-byte WAV header: mono, 16-bit PCM
    val wavHeader = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
    wavHeader.put("RIFF".toByteArray(Charsets.UTF_8))
    // The RIFF size counts the bytes after this field, which is the data plus the 36 remaining
    // header bytes, so 32000 PCM bytes give 32036.
    wavHeader.putInt(pcmData.size + 36)
    wavHeader.put("WAVE".toByteArray(Charsets.UTF_8))
    wavHeader.put("fmt ".toByteArray(Charsets.UTF_8))
    wavHeader.putInt(16)
    wavHeader.putShort(1)
    wavHeader.putShort(1)
    wavHeader.putInt(this.sampleRate)
    // The byte rate is the sample rate times one channel times 2 bytes, so 16000 Hz gives 32000
    // bytes per second, and the block align below is 2.
    wavHeader.putInt(this.sampleRate * 2)
    wavHeader.putShort(2)
    wavHeader.putShort(16)
    wavHeader.put("data".toByteArray(Charsets.UTF_8))
    wavHeader.putInt(pcmData.size)
    val wavBytes = ByteArray(pcmData.size + 44)
    System.arraycopy(wavHeader.array(), 0, wavBytes, 0, 44)
    System.arraycopy(pcmData, 0, wavBytes, 44, pcmData.size)
    this.isRecording = false
    this.binding.scanButton.apply {
        text = "SCAN"
        backgroundTintList = ColorStateList.valueOf(Color.parseColor("#9D50BB"))
    }
    binding.statusText.text = "ANALYSIS COMPLETE"
    binding.resultCard.visibility = View.VISIBLE
    binding.detailText.text = "Fundi Issa anachambua sauti na mitetemo..."
    binding.resultCard.setCardBackgroundColor(Color.parseColor("#1A1A2E"))
    binding.scrollView.post(ScrollToEnd(this))

    // If no fuel button is checked, the label falls back to plain "Petrol" without an icon.
    val fuelType = when (binding.fuelGroup.checkedRadioButtonId) {
        R.id.rbPetrol -> "Petrol ⛽"
        R.id.rbDiesel -> "Diesel ⛽"
        R.id.rbHybrid -> "Hybrid 🔋"
        else -> "Petrol"
    }
    val carModel = this.selectedBrand?.name ?: "Gari"
    val avgVal = if (this.samples.isNotEmpty()) this.samples.average() else 0.0
    val maxVal = this.samples.maxOrNull() ?: 0f
    // This is the population deviation, since the average divides by n: samples [1, 3] give mean
    // 2, squared deviations 1 and 1, and a result of 1. With fewer than two samples it is 0.
    val stdDev = if (this.samples.size > 1) {
        sqrt(this.samples.map { (it - avgVal).pow(2) }.average())
    } else 0.0
    this.lifecycleScope.launch {
        AudioDiagnosisCoroutine(carModel, fuelType, this@analyseRecording, avgVal, maxVal, stdDev, wavBytes).diagnose()
    }
}
