/*
 * Foreground service that downloads and installs an app update. Each start command reads the APK
 * URL and server version from the intent, shows an ongoing progress notification, cancels any
 * earlier download and runs DownloadApkCoroutine on the IO dispatcher. The scope uses a
 * SupervisorJob and is cancelled in onDestroy, which also stops an unfinished download.
 */
package com.elravan.app

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import util.AppUtils

class UpdateService : Service() {
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    @JvmField val notificationId = 1002

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the intent or its extras are missing, a built-in URL and version 0 are used.
        val downloadUrl = intent?.getStringExtra("apk_url") ?: "https://downloads.example/download/grip.apk"
        val latestVersion = intent?.getIntExtra("server_version", 0) ?: 0
        
        // The service enters the foreground before the download starts; initialProgress 0 makes
        // the bar indeterminate.
        startForeground(notificationId, buildNotification(initialProgress, "Inapakua toleo jipya..."))
        
        // Cancelling here means repeated start commands never leave two downloads running.
        updateJob?.cancel()
        // The download runs on the IO dispatcher
        updateJob = scope.launch(Dispatchers.IO) { downloadAndInstall(downloadUrl, latestVersion) }
        
        // The system does not restart the service if it is killed.
        return START_NOT_STICKY
    }

    private var updateJob: Job? = null

    suspend fun downloadAndInstall(url: String, version: Int) = DownloadApkCoroutine(this, url, version).download()

    fun buildNotification(progress: Int, text: String): Notification {
        val builder = NotificationCompat.Builder(this, AppUtils.CHANNEL_ID)
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
        builder.setContentTitle("GRIP Update")
        builder.setContentText(text)
        // Progress 0 shows an indeterminate bar, and values 1 to 100 fill a bar out of 100.
        val indeterminate = progress == 0
        builder.setProgress(100, progress, indeterminate)
        builder.setOngoing(true)
        // If the notification is posted again under the same id, only the first post sounds or
        // vibrates.
        builder.setOnlyAlertOnce(true)
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS)
        return builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    companion object { const val initialProgress = 0 }
}
