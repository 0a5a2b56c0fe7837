package com.elravan.app;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class UpdateInstallCoroutine extends H4.i_2 implements P4.p_2 {
    public final UpdateService service;
    public final File file;
    public final int version;

    public UpdateInstallCoroutine(UpdateService updateService, File file, int i, F4.d_2 continuation) {
        super(2, continuation);
        this.service = updateService;
        this.file = file;
        this.version = i;
    }

    @Override // H4.i_2
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        File file = this.file;
        int i = this.version;
        return new UpdateInstallCoroutine(this.service, file, i, continuation);
    }

    @Override // P4.p_2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body straight away and always returns the unit value, whatever the body
        // returns.
        UpdateInstallCoroutine updateInstallCoroutine = (UpdateInstallCoroutine) create((Y4.F_2) obj, (F4.d_2) obj2);
        B4.z_2 unit = B4.z_2.a;
        updateInstallCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // H4.i_2
    public final Object invokeSuspend(Object obj) {
        U4.p_2.J(obj);
        UpdateService updateService = this.service;
        File file = this.file;
        // A missing file records nothing and only stops the service.
        if (file.exists()) {
            // Saved before the installer starts, so the version stays recorded even when the
            // launch fails and the notification path is taken.
            updateService.getSharedPreferences("update_prefs", 0).edit().putInt("pending_install_version", this.version).apply();
            try {
                // Throws, and so falls to the notification, when the authority or file location is
                // not one the FileProvider is set up for.
                Uri uri = FileProvider.getUriForFile(updateService, updateService.getPackageName() + ".provider", file);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(1);
                intent.addFlags(268435456);
                updateService.startActivity(intent);
            } catch (Exception unused) {
                z5.f_2.F(updateService, "Update Ipo Tayari", "Gusa hapa kukamilisha ku-install.", updateService.notificationId);
            }
        }
        updateService.stopForeground(1);
        updateService.stopSelf();
        return B4.z_2.a;
    }
}
