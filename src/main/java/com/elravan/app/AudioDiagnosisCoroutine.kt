/*
 * Builds a Swahili prompt from the vehicle and engine names, the activity's purpose and
 * confidence, and the vibration statistics, then passes it to headMechanicAnswer and shows the
 * reply in the activity's result card. The reply goes into one of two layouts: recording advice,
 * or a completed analysis whose body typewrite fills in. An exception thrown while building the
 * prompt, getting the answer or updating the views becomes an error line in the result body.
 */
package com.elravan.app

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class AudioDiagnosisCoroutine(
    private val vehicleName: String,
    private val engineName: String,
    private val activity: SautiMasterActivity,
    private val avgVibration: Double,
    private val maxVibration: Float,
    private val stdDev: Double,
    private val audioSamples: ByteArray
) {

    suspend fun diagnose() {
        try {
            // Locale.US keeps the decimal separator a dot on every device, so an average of
            // 0.12345 becomes "0.123", and a confidence of 0.853 becomes "85.3%" through the
            // times-100 step and the "%.1f%%" pattern.
            val prompt = """
                    Wewe ni Mzee Juma, mtaalamu mkuu wa Audio & Seismic Diagnostics. 
                    Simu imelazwa (flat) kwenye shavu la gari juu ya tairi la kulia.
                    Gari: $vehicleName, Engine: $engineName.
                    LENGO LA VIPIMO: ${activity.purpose}

                    DATA ZA SEISMIC (Vibration):
                    - Mtetemo wa wastani (Avg): ${String.format(Locale.US, "%.3f", avgVibration)} m/s²
                    - Mtetemo mkubwa (Max): ${String.format(Locale.US, "%.3f", maxVibration)} m/s²
                    - Utulivu (StdDev): ${String.format(Locale.US, "%.3f", stdDev)} (Namba ndogo inamaanisha injini imetulia)
                    - Kiwango cha Uhakika (Confidence): ${String.format(Locale.US, "%.1f%%", activity.confidence * 100)}

                    MAJUKUMU YAKO:
                    1. CHANGANUA PAMOJA: Unganisha sauti unayosikia na data za mitetemo (Seismic). 
                       - Rekodi hii ni ya sekunde 10 kwa ubora wa 44.1kHz (HD). Sikiliza milio midogo (Tapping/Whistling).
                       - Ikiwa Confidence ni chini ya 60%, fanya ukaguzi wa ziada. Ikiwa data inaonekana si ya gari (mfano: kimya au kelele za binadamu), kataa kutoa diagnosis.
                       - Ikiwa kuna sauti ya "Knock" na mtetemo (Max) ni mkubwa, taja 'Rod Knock' au 'Piston Slap'.
                       - Ikiwa sauti ni ya "Squeak" lakini mtetemo ni mdogo, taja 'Fan Belt'.
                       - Ikiwa mtetemo (StdDev) ni mkubwa sana, taja 'Misfire' au 'Engine Mounts'.

                    2. TOA RIPOTI: Toa tafsiri ya kitalaamu kwa Kiswahili. Anza na kusema "Uchambuzi wa Seismic umekamilika".
                    
                    3. KUA MAKINI: Ikiwa mtetemo ni 0.0 au hauna uhusiano na injini, toa ushauri wa kurekodi vizuri.

                    Jibu kwa Kiswahili fasaha.
                """.trimIndent()

            // coroutineScope suspends diagnose until the answer is ready and rethrows any failure
            // from inside it, so the catch below receives that failure.
            val aiResponse = coroutineScope {
                headMechanicAnswer(activity.purpose, prompt)
            }

            // The stdDev test applies whatever the reply says: a stdDev of 0.0005 shows the advice
            // layout even for a normal diagnosis, while 0.001 or more leaves the choice to the
            // reply text, which is matched without regard to case.
            if (aiResponse.contains("haisomeki kimekanika", ignoreCase = true) || stdDev < 0.001) {
                // Unreadable recording or no vibration: show recording advice instead of a diagnosis
                activity.binding.resultCard.setCardBackgroundColor(Color.parseColor("#331A00"))
                activity.binding.resultTitle.text = "USHAURI WA KUREKODI ℹ️"
                activity.binding.resultTitle.setTextColor(Color.YELLOW)
                activity.binding.resultBody.text = aiResponse
            } else {
                activity.binding.resultCard.setCardBackgroundColor(Color.parseColor("#F5F5F5"))
                activity.binding.resultTitle.text = "UCHAMBUZI UMEKAMILIKA ✅"
                activity.binding.resultTitle.setTextColor(Color.parseColor("#4CAF50"))
                // Cleared before typewrite starts, so no earlier result text remains
                // while it runs.
                activity.binding.resultBody.text = ""

                // typewrite runs in its own coroutine on the activity's lifecycleScope, so
                // diagnose returns before the text finishes, the work stops if that scope is
                // cancelled, and its failures never reach the catch below.
                activity.lifecycleScope.launch {
                    typewrite(aiResponse, activity)
                }
            }
        } catch (e: Exception) {
            // Only the body changes here, so the card colour and title keep whatever they showed
            // before.
            activity.binding.resultBody.text = "Hitilafu ya AI: ${e.localizedMessage}"
        }
    }
}
