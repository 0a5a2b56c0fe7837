/*
 * Replaces the diagnosis screen's socket and streams in a fixed order: a new socket, then the
 * connection, then the input and output streams of the connected socket.
 */
package com.elravan.app

import java.net.Socket

/**
 * Opens a socket to the IP entered on the diagnosis screen (port 35000, 5 s connect timeout)
 * and stores the socket and its streams on the activity.
 */
suspend fun connectWifi(activity: DiagnosisActivity) {
    // The address is used exactly as typed, without trimming. A host that cannot be resolved fails
    // inside connect.
    val ip = activity.binding.ipAddressInput.getText().toString()
    activity.socket = Socket()
    // Throws if nothing connects within 5000 ms; activity.socket already holds the unconnected
    // Socket and the streams stay unassigned.
    activity.socket?.connect(java.net.InetSocketAddress(ip, 35000), 5000)
    activity.inputStream = activity.socket?.getInputStream()
    activity.outputStream = activity.socket?.getOutputStream()
}
