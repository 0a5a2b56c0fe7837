/*
 * Downloads an update file from the given URL into the service's cache directory with OkHttp,
 * updating the service's notification with progress as bytes arrive. When the whole body is
 * written and synced, it passes the file and version to UpdateInstallCoroutine on the main
 * dispatcher. Any exception goes to UpdateFailureCoroutine instead. download itself never switches
 * dispatcher, so its blocking network and file calls run on whatever dispatcher the caller uses.
 */
package com.elravan.app

import android.app.NotificationManager
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Coroutine: Download APK with progress.
 */
class DownloadApkCoroutine(
    private val service: UpdateService,
    private val url: String,
    private val version: Int
) {
    suspend fun download() {
        // The file name is fixed, so each download replaces the last one, and any old copy is
        // removed before writing starts.
        val targetFile = File(service.cacheDir, "grip_latest.apk")
        if (targetFile.exists()) targetFile.delete()

        var response: Response? = null
        var fos: FileOutputStream? = null
        try {
            val client = OkHttpClient()
            response = client.newCall(Request.Builder().url(url).build()).execute()
            // A non-2xx status and a missing body both throw, so they take the same failure path
            // as network errors.
            if (!response.isSuccessful) throw Exception("Download failed")

            val body = response.body ?: throw Exception("Empty body")
            val contentLength = body.contentLength()
            val inputStream = body.byteStream()
            fos = FileOutputStream(targetFile)
            val data = ByteArray(16384)
            var total: Long = 0
            var count: Int

            while (inputStream.read(data).also { count = it } != -1) {
                fos.write(data, 0, count)
                total += count
                // Percent is taken from the bytes read so far. For example, 50000 of 200000 bytes
                // gives 25. When the server reports no length, contentLength is -1 and progress
                // stays 0.
                val currentProgress = if (contentLength > 0) (total * 100 / contentLength).toInt() else 0
                
                // Posts each time the total passes another 100000 bytes, and at 100%.
                if (total / 100000 != (total - count) / 100000 || currentProgress == 100) {
                    val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.notify(service.notificationId, service.buildNotification(currentProgress, "Inapakua... $currentProgress%"))
                }
            }
            // The file is flushed and synced to disk before install is triggered, so the file
            // handed on is complete. The finally block closes fos again.
            fos.flush(); fos.fd.sync(); fos.close(); inputStream.close()

            withContext(Dispatchers.Main) {
                UpdateInstallCoroutine(service, targetFile, version).invoke()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                UpdateFailureCoroutine(service).invoke()
            }
        } finally {
            fos?.close()
            response?.close()
        }
    }
}
