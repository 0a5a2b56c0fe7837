/*
 * Links the diagnosis screen to an OBD scanner over USB and holds the state that every command
 * shares. UsbConnector opens the device, starts a read thread and gives DiagnosisActivity its
 * streams. LevelProbe then sets the scanner up and checks that the car answers. DiagnosisPollLoop
 * finally reads RPM, speed and coolant temperature once a second. Every command goes through
 * sendObdCommand, which writes with sendBytesCommand and reads up to the ">" prompt, so commands
 * on one stream must not overlap.
 */
package com.elravan.app

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import androidx.lifecycle.lifecycleScope
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tasks.TaskRunnable

/** How the connected scanner talks: a plain ELM327, a gateway, or a dealership (STM32) tool. */
enum class AdapterLevel { LEVEL_1_ELM327, LEVEL_2_MTK_GATEWAY, LEVEL_4_DEALERSHIP_STM32 }

/**
 * The OBD scanner link shared by the diagnosis code: its level, its identity and the exchange of
 * one text command.
 */
object ObdAdapterHelper {
    val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    /**
     * This value is global: sendObdCommand picks the line ending from it and may lower it to level
     * 1. Any change holds for every later command.
     */
    var adapterLevel = AdapterLevel.LEVEL_1_ELM327
    var scannerFingerprint = ""
    var errorCount = 0
    var reinitializing = false

    /**
     * A null name gives false, and the match ignores case, so "stm32" counts too.
     */
    fun isClone(name: String?): Boolean = name?.contains("STM32", ignoreCase = true) == true

    /**
     * Only reorders the arguments for sendObdCommand; the line ending, error count and re-init all
     * come from there.
     */
    suspend fun sendTextCommand(timeout: Long, input: InputStream, output: OutputStream, command: String): String =
        sendObdCommand(command, output, input, timeout)

    /** Writes the bytes, then reads the reply up to the ">" prompt or until timeout ms pass. */
    fun sendBytesCommand(output: OutputStream, input: InputStream, timeout: Long, bytes: ByteArray): ByteArray {
        // The deadline starts after the write and flush, so the time spent sending does not count
        // against timeout.
        output.write(bytes)
        output.flush()
        val reply = ByteArrayOutputStream()
        val end = System.currentTimeMillis() + timeout
        while (System.currentTimeMillis() < end) {
            // Reading only when available() is positive lets the loop check the deadline every 10
            // ms instead of waiting inside read(). The sleeps hold the caller's thread for the
            // whole wait.
            if (input.available() > 0) {
                val b = input.read()
                // The ">" prompt itself is not kept. On timeout, the bytes read so far are
                // returned, empty if none came.
                if (b == -1 || b == '>'.code) break
                reply.write(b)
            } else {
                Thread.sleep(10)
            }
        }
        return reply.toByteArray()
    }
}

/** The scanner's set-up commands: reset, echo off, spaces off, automatic protocol. */
suspend fun initAdapter(output: OutputStream, input: InputStream) {
    // Each step may wait its full 3000 ms, so a silent scanner takes about 12 s. The replies are
    // not checked.
    for (command in listOf("ATZ", "ATE0", "ATS0", "ATSP0")) {
        sendObdCommand(command, output, input, 3000)
    }
}

/** The data bytes of a hex reply, after its two header bytes ("41 0C 1A F8" gives 0x1A, 0xF8). */
fun parseHexBytes(raw: String): List<Int> {
    val hex = raw.replace(" ", "").replace("\r", "").replace("\n", "")
    // Only digits and upper-case A to F pass, so "NO DATA" or a lower-case reply gives an empty
    // list.
    if (hex.isEmpty() || !hex.all { it.isDigit() || it in 'A'..'F' }) return emptyList()
    // An odd last digit is dropped. For example, "410C1AF8" splits into 41, 0C, 1A, F8, and
    // dropping two leaves 26 and 248.
    return hex.chunked(2).filter { it.length == 2 }.map { it.toInt(16) }.drop(2)
}

/** A USB scanner: its connection, bulk endpoints and the packets the read loop (TaskRunnable 26) queues. */
class ConnectionHolder(val connection: UsbDeviceConnection?) {
    /**
     * Atomic because it is shared with the read thread; UsbConnector sets it before that thread
     * starts.
     */
    val running = AtomicBoolean(false)
    var inEndpoint: UsbEndpoint? = null
    var outEndpoint: UsbEndpoint? = null
    var stripHeader = false
    /**
     * The queue holds at most 256 packets from the read loop.
     */
    val dataQueue: BlockingQueue<ByteArray> = LinkedBlockingQueue(256)

    val outputStream = object : OutputStream() {
        // A single byte is sent as a one-byte array through the method below.
        override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

        override fun write(b: ByteArray, off: Int, len: Int) {
            // Copies just the requested slice and waits up to 1000 ms for the transfer. With no
            // connection the write does nothing.
            connection?.bulkTransfer(outEndpoint, b.copyOfRange(off, off + len), len, 1000)
        }
    }
}

/** Opens the first USB scanner, starts its read loop and gives the screen its streams. */
class UsbConnector(private val activity: DiagnosisActivity) {
    fun run(scope: CoroutineScope) {
        val manager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
        // Takes the first attached USB device. With none attached, the message reaches the caller
        // as an IOException.
        val device = manager.deviceList.values.firstOrNull() ?: throw IOException("Hakuna scanner ya USB iliyounganishwa.")
        // Permission must already be granted; this method never asks for it.
        if (!manager.hasPermission(device)) throw IOException("USB permission not granted")
        val connection = manager.openDevice(device) ?: throw IOException("USB permission denied")
        // Always uses the device's last interface.
        val usbInterface = device.getInterface(device.interfaceCount - 1)
        // Passing true forces the claim, detaching any kernel driver that holds the interface.
        connection.claimInterface(usbInterface, true)
        val holder = ConnectionHolder(connection)
        for (i in 0 until usbInterface.endpointCount) {
            val endpoint = usbInterface.getEndpoint(i)
            if (endpoint.type != UsbConstants.USB_ENDPOINT_XFER_BULK) continue
            // Only bulk endpoints count; if several share a direction, the last one found is kept.
            if (endpoint.direction == UsbConstants.USB_DIR_IN) holder.inEndpoint = endpoint else holder.outEndpoint = endpoint
        }
        // FTDI chips put two status bytes before every packet they send.
        holder.stripHeader = device.vendorId == 0x0403
        // Set before the thread starts, so the read thread never begins with it false.
        holder.running.set(true)
        Thread(TaskRunnable(holder, 26)).start()
        // The activity gets the holder and both streams, which LevelProbe and the poll loop then
        // use through sendCommand.
        activity.connectionHolder = holder
        activity.inputStream = QueueInputStream(holder)
        activity.outputStream = holder.outputStream
    }
}

/** Sets the scanner up and reads its identity; a scanner the car does not answer through fails. */
class LevelProbe(private val activity: DiagnosisActivity) {
    suspend fun run(scope: CoroutineScope) {
        // Needs UsbConnector to have set both streams first; otherwise the !! throws a
        // NullPointerException.
        initAdapter(activity.outputStream!!, activity.inputStream!!)
        // The ATI reply is stored as it comes, whatever the scanner says.
        ObdAdapterHelper.scannerFingerprint = activity.sendCommand("ATI", 2000)
        // Spaces are removed before the check, so "41 00 BE 1F" passes as "4100BE1F"; an empty or
        // NO DATA reply fails.
        if (!activity.sendCommand("0100", 5000).replace(" ", "").contains("4100")) {
            throw IOException("Gari halijajibu (ECU)")
        }
    }
}

/** Reads the live data every second while connected and shows it in the live-data list. */
class DiagnosisPollLoop(private val activity: DiagnosisActivity) {
    suspend fun run(scope: CoroutineScope) {
        try {
            while (scope.isActive) {
                // The bytes 0x1A and 0xF8 give (26 × 256 + 248) / 4 = 1726 rpm; fewer than two
                // bytes give null.
                val rpm = parseHexBytes(activity.sendCommand("010C", 2000)).let { if (it.size >= 2) (it[0] * 256 + it[1]) / 4 else null }
                // Speed is the first data byte taken as is, in km/h; 0x32 reads as 50.
                val speed = parseHexBytes(activity.sendCommand("010D", 2000)).firstOrNull()
                // Coolant is the first byte minus 40; 0x5A (90) gives 50 °C, and 0 gives −40.
                val coolant = parseHexBytes(activity.sendCommand("0105", 2000)).firstOrNull()?.let { it - 40 }
                // Views are updated on lifecycleScope, whose dispatcher is the main thread, while
                // the loop itself may run elsewhere.
                activity.lifecycleScope.launch {
                    // A failed reading shows "--" rather than the previous value.
                    activity.liveDataAdapter.updateValue("RPM", rpm?.toString() ?: "--")
                    activity.liveDataAdapter.updateValue("SPEED", speed?.toString() ?: "--")
                    activity.liveDataAdapter.updateValue("COOLANT", coolant?.toString() ?: "--")
                }
                // A cycle takes one second plus three replies of up to 2000 ms each, so a slow
                // scanner stretches it to about 7 s. Cancelling the scope ends the loop here or at
                // the isActive check.
                delay(1000)
            }
        } catch (e: IOException) {
            // KATA or a new connect closed the link under a command still waiting for its reply
        } catch (e: NullPointerException) {
            // ... or took its streams away before the command was sent
        }
    }
}
