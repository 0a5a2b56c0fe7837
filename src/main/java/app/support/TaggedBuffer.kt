/*
 * Holds one mutable payload with an int size and a kind tag, and each method reads the payload as
 * whichever type one of the constructors stored. Kind 7 is a growable text buffer, kind 8 a varint
 * reader whose size counts the bytes consumed, and the default kind a growable long list. Kind 3
 * is an int array whose filled slots are tracked as bits of size, kind 5 a listener registry and
 * kind 2 a bottom sheet click action. The codec methods build and cache a codec list in a null
 * payload on first use. Calling a method meant for another kind fails with a cast exception.
 */
package app.support

import adapters.ListenerAdapter
import android.database.sqlite.SQLiteDatabase
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extractor.ByteInput
import pool.PoolHolder
import pool.PoolLimits
import java.io.File
import java.io.IOException

class TaggedBuffer : viewactions.ViewClickListener, mediacodec.CodecProvider {
    @JvmField var payload: Any? = null
    @JvmField var size: Int = 0
    @JvmField var kind: Int = 0

    /**
     * marker is not read, and only kind picks the payload; kind 3 gets ten int slots for setIntAt.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        // kind 7 gets a 128-char buffer for appendText, kind 8 an 8-byte holder for readVarint. Any
        // kind not listed gets a LongArray of 32 for appendLong.
        payload = when (kind) {
            3 -> IntArray(10)
            7 -> CharArray(128)
            8 -> ByteBufferHolder(8)
            else -> LongArray(32)
        }
    }

    /**
     * This is the registry form the listener methods need; size is stored, but those methods do
     * not read it.
     */
    constructor(registry: listeners.ListenerRegistry, size: Int) {
        kind = 5
        payload = registry
        kind = 5
        this.size = size
    }

    constructor(behavior: BottomSheetBehavior<*>, size: Int) {
        kind = 2
        payload = behavior
        this.size = size
    }

    /**
     * size becomes 1 if either flag is true, so isBitSet(0) reports whether any flag was set.
     */
    constructor(first: Boolean, second: Boolean) {
        kind = 4
        size = if (first || second) 1 else 0
    }

    /**
     * With a null payload the codec methods build their list lazily, and size is then used as the
     * MediaCodecList kind.
     */
    constructor(payload: Array<out Any?>?, size: Int, kind: Int) {
        this.kind = kind
        this.size = size
        this.payload = payload
    }

    /**
     * payload must be the behavior from the kind-2 constructor, and the click is always reported
     * as handled.
     */
    override fun onViewClick(view: View): Boolean {
        val sheet = payload as BottomSheetBehavior<*>
        sheet.I(size)
        return true
    }

    /**
     * Shares the lazily built codec array with getCodecCount, so whichever runs first fills it
     * once.
     */
    override fun getCodecInfo(index: Int): MediaCodecInfo {
        if (payload == null) {
            payload = MediaCodecList(size).codecInfos
        }
        val infos = payload as Array<MediaCodecInfo>
        return infos[index]
    }

    /**
     * mimeType is not consulted; the answer comes only from the given capabilities.
     */
    override fun supportsFeature(
        feature: String,
        mimeType: String,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean {
        return capabilities.isFeatureSupported(feature)
    }

    /**
     * Doubles the array when it is full, so the 33rd value grows 32 slots to 64, then writes at
     * size and advances it.
     */
    fun appendLong(value: Long) {
        if (size == (payload as LongArray).size) {
            payload = (payload as LongArray).copyOf(size * 2)
        }
        (payload as LongArray)[size++] = value
    }

    override fun requiresFeature(
        feature: String,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean {
        return capabilities.isFeatureRequired(feature)
    }

    override fun getCodecCount(): Int {
        if (payload == null) {
            payload = MediaCodecList(size).codecInfos
        }
        return (payload as Array<MediaCodecInfo>).size
    }

    /**
     * Grows to the larger of twice offset and offset plus requiredExtra. The test is <=, so an
     * exact fit also grows: offset 100 and extra 40 on 128 chars give needed 140 and a new size of
     * 200.
     */
    fun ensureCapacity(offset: Int, requiredExtra: Int) {
        val needed = offset + requiredExtra
        if ((payload as CharArray).size <= needed) {
            var newSize = offset * 2
            if (needed >= newSize) newSize = needed
            payload = (payload as CharArray).copyOf(newSize)
        }
    }

    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * The check is against size, the count of appended values, not the array length, so the spare
     * slots left by a doubling count as out of range.
     */
    fun getLongAt(index: Int): Long {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(
                "Invalid index " + index + ", size is " + size
            )
        }
        return (payload as LongArray)[index]
    }

    /**
     * size is read as a bit set here, filled by setIntAt or the two-flag constructor; setIntAt(3,
     * v) adds 8 to size, so isBitSet(3) becomes true.
     */
    fun isBitSet(index: Int): Boolean {
        return (size and (1 shl index)) != 0
    }

    /**
     * Each listener method wraps the listener in a new ListenerAdapter and needs payload to be the
     * kind-5 registry.
     */
    fun addListener(listener: events.EventListener) {
        val adapter = ListenerAdapter(listener)
        val registry = payload as listeners.ListenerRegistry
        registry.register(adapter)
    }

    /**
     * Forwards unchanged to addRangeListener.
     */
    fun addWindowListener(listener: events.EventListener, index: Int, value: Int) {
        addRangeListener(listener, index, value)
    }

    fun setListener(listener: events.EventListener) {
        val adapter = ListenerAdapter(listener)
        val registry = payload as listeners.ListenerRegistry
        registry.replace(adapter)
        // The raw listener, not its adapter, is stored as currentListener after the replace.
        registry.currentListener = listener
    }

    fun addRangeListener(listener: events.EventListener, index: Int, value: Int) {
        val adapter = ListenerAdapter(listener)
        val registry = payload as listeners.ListenerRegistry
        registry.registerRange(adapter, index, value)
    }

    // Reads a variable-length integer; the count of leading zero bits in the first byte gives the number of extra bytes.
    @Throws(IOException::class)
    fun readVarint(input: ByteInput): Long {
        val holder = payload as ByteBufferHolder
        val buf = holder.data
        var shifts = 0
        var result: Long
        var mask: Int

        // Example: first byte 0x41 has one zero bit above its top set bit, so shifts is 1 and
        // result starts as 0x41 without 0x40, which is 1. A following byte 0x02 then gives (1 shl
        // 8) + 2 = 258, and size grows by 2.
        input.readFully(buf, 0, 1, false)
        val first = holder.data[0].toInt() and 255
        // A zero first byte has no marker bit, so it returns Long.MIN_VALUE without advancing
        // size.
        if (first == 0) {
            return Long.MIN_VALUE
        } else {
            mask = 128
            while ((first and mask) == 0) {
                mask = mask shr 1
                ++shifts
            }
            result = (first and mask.inv()).toLong()
        }

        input.readFully(holder.data, 1, shifts, false)
        for (i in 0 until shifts) {
            result = (holder.data[i + 1].toLong() and 255) + (result shl 8)
        }

        size += shifts + 1
        return result
    }

    fun recycleCharArray() {
        // Under the pool's lock, the array is added only if the pool total stays strictly below
        // PoolLimits.maxTotalSize, and otherwise it is not pooled; payload still points at the
        // array afterwards.
        val pool = PoolHolder.instance
        val arr = payload as CharArray
        synchronized(pool) {
            val total = pool.totalSize
            if (arr.size + total < PoolLimits.maxTotalSize) {
                pool.totalSize = total + arr.size
                pool.arrays.addLast(arr)
            }
        }
    }

    /**
     * An index past the ten slots is ignored, and a stored index is recorded as a bit in size.
     */
    fun setIntAt(index: Int, value: Int) {
        val arr = payload as IntArray
        if (index >= arr.size) return
        size = size or (1 shl index)
        arr[index] = value
    }

    /**
     * An empty string returns at once. For example, "abc" on an empty buffer is copied into slots
     * 0 to 2 and size becomes 3.
     */
    fun appendText(text: String) {
        val len = text.length
        if (len == 0) return
        ensureCapacity(size, len)
        text.toCharArray(payload as CharArray, size, 0, text.length)
        size += len
    }

    /**
     * Only kind 7 renders its first size chars; every other kind uses the default Object text.
     */
    override fun toString(): String {
        return if (kind == 7) {
            String(payload as CharArray, 0, size)
        } else {
            super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(path: String) {
            // ":memory:" in any letter case names an in-memory database, so there is no file to
            // remove.
            if (path.equals(":memory:", ignoreCase = true)) return

            // Paths made only of spaces or control characters are skipped, but the untrimmed path
            // is the one that gets deleted.
            val trimmed = path.trim { it <= ' ' }
            if (trimmed.isEmpty()) return

            Log.w("SupportSQLite", "deleting the database file: $path")
            try {
                // deleteDatabase also removes the database's journal and related files; any
                // exception is logged and not rethrown.
                SQLiteDatabase.deleteDatabase(File(path))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }
    }
}
