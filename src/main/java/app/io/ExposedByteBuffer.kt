/*
 * Exposes the stream's backing array; only the first size() bytes are written.
 */
package app.io

import java.io.ByteArrayOutputStream

class ExposedByteBuffer(size: Int) : ByteArrayOutputStream(size) {

    fun getBuffer(): ByteArray {
        return buf
    }
}
