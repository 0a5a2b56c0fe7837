package com.elravan.app;

public final class UpdateFailureCoroutine extends H4.i_2 implements P4.p_2 {
    public final UpdateService service;

    public UpdateFailureCoroutine(UpdateService updateService, F4.d_2 continuation) {
        super(2, continuation);
        this.service = updateService;
    }

    @Override // H4.i_2
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        return new UpdateFailureCoroutine(this.service, continuation);
    }

    @Override // P4.p_2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body immediately; the result is always the unit value.
        UpdateFailureCoroutine updateFailureCoroutine = (UpdateFailureCoroutine) create((Y4.F_2) obj, (F4.d_2) obj2);
        B4.z_2 unit = B4.z_2.a;
        updateFailureCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // H4.i_2
    public final Object invokeSuspend(Object obj) {
        U4.p_2.J(obj);
        UpdateService updateService = this.service;
        // The failure notice reuses the service's notificationId, and is posted before the service
        // leaves the foreground and stops.
        z5.f_2.F(updateService, "Pakuo Limefeli", "Tafadhali jaribu tena baadae.", updateService.notificationId);
        updateService.stopForeground(2);
        updateService.stopSelf();
        return B4.z_2.a;
    }
}
