package com.star.mobile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the access, quote and history servers behind the native library: three TCP
 * listeners on 127.0.0.1. The stand-in library connects to the access server on S_Startup, asks
 * it for the other two with the line "ADDR" (answer "quote=ip:port;history=ip:port") and holds
 * the connection; S_QuoteStartup and S_HisQuoteStartup connect to those and hold them. The access
 * server also answers the HTTP posts of the app's AccessHelper: the WebManageAddress query with its
 * own address (versions 1 and 2), anything else (the User_Stats usage batches) with an empty
 * success head. Point the app at it with the setting AccessAddress = "127.0.0.1:" + getPort().
 * Test-facing controls: holdMarket keeps every price where it is, awaitEvents waits until the
 * stand-in library's events have been delivered.
 */
public class StarServer {
    public static final String HOST = "127.0.0.1";

    private final ServerSocket access;
    private final ServerSocket quote;
    private final ServerSocket history;

    private StarServer(int port) throws IOException {
        access = listen(port);
        quote = listen(0);
        history = listen(0);
    }

    private ServerSocket listen(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        Thread thread = new Thread(() -> accept(socket), "StarServer");
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    /**
     * Listens with the access server on 127.0.0.1:port (0 picks a free port) until stop.
     */
    public static StarServer start(int port) throws IOException {
        return new StarServer(port);
    }

    /** the access server's port */
    public int getPort() {
        return access.getLocalPort();
    }

    /**
     * Test-facing control: true holds every price where it is, false lets the timer move them.
     */
    public static void holdMarket(boolean still) {
        StarMarket.still = still;
    }

    /**
     * Test-facing control: waits until the events posted so far have reached the registered
     * callbacks; true when any was posted since the last call.
     */
    public static boolean awaitEvents() throws InterruptedException {
        return StarEvents.await();
    }

    public void stop() throws IOException {
        access.close();
        quote.close();
        history.close();
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                Thread thread = new Thread(() -> serve(client), "StarServerClient");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * An address request is answered and the connection held until either side closes it, an HTTP
     * post is answered and closed, a connection that sends nothing is held.
     */
    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String head = readHead(in);
            if (head != null && head.startsWith("ADDR")) {
                socket.getOutputStream().write(("quote=" + HOST + ":" + quote.getLocalPort()
                        + ";history=" + HOST + ":" + history.getLocalPort() + "\n")
                        .getBytes(StandardCharsets.US_ASCII));
                socket.getOutputStream().flush();
            }
            if (head == null || !(head.startsWith("POST") || head.startsWith("GET"))) {
                while (in.read() >= 0) {
                    // held open
                }
                return;
            }
            int length = 0;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String request = new String(body, 0, read, StandardCharsets.UTF_8);
            String answer = request.contains("WebManageAddress")
                    ? "{\"JsonRspHead\":{\"ErrorCode\":0,\"ErrorText\":\"\",\"TotalCount\":2},"
                    + "\"JsonRspData\":{\"Address\":[" + address(1) + "," + address(2) + "]}}"
                    : "{\"JsonRspHead\":{\"ErrorCode\":0,\"ErrorText\":\"\"},\"JsonRspData\":{}}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private String address(int version) {
        return "{\"Ver\":" + version + ",\"Ip\":\"" + HOST + "\",\"Port\":" + getPort()
                + ",\"Remark\":\"local\"}";
    }

    /**
     * The "ADDR" line, or an HTTP request line and headers; null when the client sends nothing.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            head.write(c);
            byte[] bytes = head.toByteArray();
            int n = bytes.length;
            if (c == '\n' && head.toString("US-ASCII").startsWith("ADDR")) {
                return head.toString("US-ASCII");
            }
            if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r'
                    && bytes[n - 1] == '\n') {
                return head.toString("US-ASCII");
            }
        }
        return head.size() == 0 ? null : head.toString("US-ASCII");
    }
}
