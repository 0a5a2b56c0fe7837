/*
 * Ends a failed update download: posts a failure notice under the service's own notification id,
 * then leaves the foreground and stops UpdateService.
 */
package com.elravan.app;

import util.AppUtils;

import android.app.Service;

public final class UpdateFailureCoroutine {
    public final UpdateService service;

    public UpdateFailureCoroutine(UpdateService updateService) {
        this.service = updateService;
    }

    public final void invoke() {
        UpdateService updateService = this.service;
        AppUtils.showNotification(updateService, "Pakuo Limefeli", "Tafadhali jaribu tena baadae.", updateService.notificationId);
        // DETACH keeps the notice just posted on screen after the service stops, where REMOVE
        // would take it down.
        updateService.stopForeground(Service.STOP_FOREGROUND_DETACH);
        updateService.stopSelf();
    }
}
