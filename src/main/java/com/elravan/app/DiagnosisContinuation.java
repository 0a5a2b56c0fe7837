/*
 * Continuation passed to DiagnosisActivity.runDiagnosis. On resume it stores the value in result,
 * sets the sign bit of state and calls runDiagnosis again with itself.
 */
package com.elravan.app;

public final class DiagnosisContinuation extends H4.c_2 {

    public Object result;
    public int state;
    public final DiagnosisActivity this$0;

    public DiagnosisContinuation(DiagnosisActivity diagnosisActivity, F4.d_2 continuation) {
        super(continuation);
        this.this$0 = diagnosisActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed result and re-enters the suspended call.
        this.result = obj;
        // The OR sets only the top bit, which makes state negative and leaves its lower bits
        // unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.runDiagnosis(null, 0L, this);
    }
}
