package com.elravan.app

import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends the "0902" request over the adapter streams and returns the reply
suspend fun readVehicleInfo(input: InputStream, output: OutputStream) = withContext(Dispatchers.IO) {
    // The blocking stream reads and writes run on Dispatchers.IO, not on the caller's thread.
    ObdAdapterHelper.sendTextCommand(2000L, input, output, "0902")
}
