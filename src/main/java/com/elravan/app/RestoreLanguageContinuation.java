/*
 * Supports resuming LanguageChangerActivity.restoreLanguage by storing the resumed value and
 * re-entering that method with this frame.
 */
package com.elravan.app;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestoreLanguageContinuation extends ContinuationImpl {
    public LanguageChangerActivity activityRef;
    public final LanguageChangerActivity activity;
    public int label;

    public Object result;

    public RestoreLanguageContinuation(LanguageChangerActivity languageChangerActivity, Continuation continuation) {
        super(continuation);
        this.activity = languageChangerActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and leaves its other 31 bits untouched.
        this.label |= Integer.MIN_VALUE;
        return LanguageChangerActivity.restoreLanguage(this.activity, this);
    }
}
