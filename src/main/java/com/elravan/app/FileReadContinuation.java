/*
 * Continuation passed to ConnectionState.readResponse. On resume it stores the value in result,
 * sets the sign bit of state and calls the static readResponse again with the owning
 * ConnectionState and itself.
 */
package com.elravan.app;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class FileReadContinuation extends H4.c_2 {

    /**
     * These public fields are not set anywhere in this class, so any values they hold are written
     * by code that is handed this object.
     */
    public ConnectionState connection;
    public InputStream inputStream;
    public ByteArrayOutputStream outputStream;
    public byte[] buffer;
    public long totalBytes;
    public long bytesRead;
    public Object result;
    public int state;
    public final ConnectionState this$0;

    public FileReadContinuation(ConnectionState connectionState, F4.d_2 continuation) {
        super(continuation);
        this.this$0 = connectionState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed result and re-enters the suspended read.
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return ConnectionState.readResponse(this.this$0, null, 0L, this);
    }
}
