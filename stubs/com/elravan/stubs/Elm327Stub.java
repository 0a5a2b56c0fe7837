/*
 * Stand-in for an ELM327 OBD-II adapter, which cannot be had here: a Wi-Fi scanner as the
 * diagnosis screen reaches it, a TCP server on this machine (port 35000, the port the app's Wi-Fi
 * mode opens) answering the AT and OBD commands the app sends, for a car with one stored trouble
 * code (P0133) until mode 04 clears it. Every command it receives is kept in received() so that
 * tests can check what the app sent.
 */
package com.elravan.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Elm327Stub {
    public static final int DEFAULT_PORT = 35000;

    private final int port;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;
    private volatile boolean storedCode = true;

    public Elm327Stub() {
        this(DEFAULT_PORT);
    }

    public Elm327Stub(int port) {
        this.port = port;
    }

    /** Starts listening on 127.0.0.1; returns the port. */
    public int start() throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> serve(socket), "elm327-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "elm327-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        if (server != null) server.close();
    }

    /** The commands received, in order, as sent (without the carriage return). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void serve(Socket socket) {
        boolean echo = true;
        boolean spaces = true;
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder line = new StringBuilder();
            int b;
            while ((b = in.read()) != -1) {
                if (b == '\n') continue;
                if (b != '\r') {
                    line.append((char) b);
                    continue;
                }
                String command = line.toString().trim().toUpperCase().replace(" ", "");
                line.setLength(0);
                if (command.isEmpty()) continue;
                received.add(command);
                if (command.equals("ATZ")) {
                    echo = true;
                    spaces = true;
                } else if (command.equals("ATE0") || command.equals("ATE1")) {
                    echo = command.endsWith("1");
                } else if (command.equals("ATS0") || command.equals("ATS1")) {
                    spaces = command.endsWith("1");
                }
                String reply = answer(command);
                if (!spaces && !command.startsWith("AT")) reply = reply.replace(" ", "");
                // Lines here always end with a bare carriage return, and ATL1 only gets "OK". A
                // real ELM327 adds a line feed after each carriage return once ATL1 turns line
                // feeds on.
                String text = (echo ? command + "\r" : "") + reply + "\r\r>";
                out.write(text.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private String answer(String command) {
        switch (command) {
            case "ATZ":
            case "ATI":
                return "ELM327 v1.5";
            case "ATRV":
                return "12.6V";
            case "0100":
                return "41 00 BE 3E B8 11";
            case "010C":
                return "41 0C 1A F8";
            case "010D":
                return "41 0D 3C";
            case "0105":
                return "41 05 5A";
            case "0902":
                return "49 02 01 31 47 31 4A 43 35 34 34 34 52 37 32 35 32 33 36 37";
            case "03":
                return storedCode ? "43 01 33 00 00 00 00" : "43 00 00 00 00 00 00";
            case "04":
                storedCode = false;
                return "44";
            default:
                // Any command starting with AT gets "OK" here, even one the adapter does not know.
                // A real ELM327 answers an unrecognised command with "?".
                return command.startsWith("AT") ? "OK" : "NO DATA";
        }
    }
}
