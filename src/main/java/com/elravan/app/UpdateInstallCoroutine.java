/*
 * Finishes a downloaded update. If the file exists, it saves the version under
 * pending_install_version in update_prefs and opens the system package installer on a FileProvider
 * Uri. In every case it then leaves the foreground and stops UpdateService. A missing file goes
 * straight to stopping, with no notice.
 */
package com.elravan.app;

import util.AppUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class UpdateInstallCoroutine {
    public final UpdateService service;
    public final File file;
    public final int version;

    public UpdateInstallCoroutine(UpdateService updateService, File file, int version) {
        this.service = updateService;
        this.file = file;
        this.version = version;
    }

    public final void invoke() {
        UpdateService updateService = this.service;
        if (file.exists()) {
            // Saved before the installer opens, so the version is recorded even if the launch
            // fails.
            updateService.getSharedPreferences("update_prefs", Context.MODE_PRIVATE).edit().putInt("pending_install_version", this.version).apply();
            try {
                // The authority is the package name plus .provider and must match the declared
                // FileProvider; otherwise getUriForFile throws and the fallback notice is posted.
                Uri uri = FileProvider.getUriForFile(updateService, updateService.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Read permission lets the installer open the content Uri, and NEW_TASK is
                // required to start an activity from a service context.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                updateService.startActivity(intent);
            } catch (Exception unused) {
                // Posted beside the service's own notice, which stopForeground below removes.
                AppUtils.showNotification(updateService, "Update Ipo Tayari", "Gusa hapa kukamilisha ku-install.", updateService.notificationId + 1);
            }
        }
        // Runs whether or not the file existed or the launch succeeded.
        updateService.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        updateService.stopSelf();
    }
}
