/*
 * Exposes the byte-array chunks in ConnectionHolder.dataQueue as an InputStream. The current chunk
 * and read position are kept between calls, and a new chunk is taken only once the current one is
 * used up.
 */
package com.elravan.app

import java.io.InputStream
import java.util.concurrent.TimeUnit

class QueueInputStream(private val holder: ConnectionHolder) : InputStream() {
    private var chunk: ByteArray? = null
    private var offset = 0
    override fun read(): Int {
        if (chunk == null || offset >= chunk!!.size) {
            // Waits up to 2 seconds, and a timeout returns -1 (end of stream) even if data arrives
            // later.
            chunk = holder.dataQueue.poll(2, TimeUnit.SECONDS)
            offset = 0
        }
        // Masking keeps bytes in 0..255, so a byte of 0xFF is not taken for -1.
        return if (chunk != null && offset < chunk!!.size) (chunk!![offset++].toInt() and 0xFF) else -1
    }

    override fun read(b: ByteArray, offset: Int, length: Int): Int {
        if (this.chunk == null || this.offset >= this.chunk!!.size) {
            this.chunk = this.holder.dataQueue.poll(2, TimeUnit.SECONDS)
            this.offset = 0
        }
        val currentChunk = this.chunk ?: return -1
        val remaining = currentChunk.size - this.offset
        // Never spans chunks: with a 10-byte chunk at position 6 and length 8, it copies 4 bytes
        // and returns 4.
        val toRead = if (remaining < length) remaining else length
        System.arraycopy(currentChunk, this.offset, b, offset, toRead)
        this.offset += toRead
        return toRead
    }

    override fun available(): Int {
        val headChunkSize = this.holder.dataQueue.peek()?.size ?: 0
        val chunkRemaining = if (this.chunk != null) this.chunk!!.size - this.offset else 0
        // Counts only the head of the queue, not every queued chunk.
        return headChunkSize + chunkRemaining
    }
}
