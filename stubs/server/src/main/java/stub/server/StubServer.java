/*
 * Stand-in for the vendor's web API (not the vendor's code): a small HTTP/1.1 and WebSocket server
 * on one loopback port, written from the app's request classes. It answers from what Store holds,
 * seeded from stubs/server/seed.json.
 */
package stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One parsed HTTP request. Header names are kept case-insensitively. */
    static final class Request {
        String method;
        String target;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];
    }

    /** One HTTP answer. Set-Cookie goes out first, as the app keeps headers only up to it. */
    static final class Response {
        int status = 200;
        String contentType;
        byte[] body = new byte[0];
        String setCookie;

        static Response text(int status, String text) {
            Response r = new Response();
            r.status = status;
            r.contentType = "text/html; charset=utf-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response json(String json) {
            Response r = new Response();
            r.contentType = "application/json; charset=utf-8";
            r.body = json.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response bytes(String type, byte[] data) {
            Response r = new Response();
            r.contentType = type;
            r.body = data;
            return r;
        }
    }

    private final int requestedPort;
    private final Api api;
    private ServerSocket serverSocket;
    private ExecutorService pool;
    /** Connections still open: stop closes them, so that a client's kept-alive one cannot reach this store later. */
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

    /** Serves the seed file named by -Dstub.seed, else stubs/server/seed.json. */
    public StubServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")));
    }

    public StubServer(int port, Path seedFile) throws IOException {
        this.requestedPort = port;
        this.api = new Api(Store.load(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)));
    }

    /** Binds 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public synchronized int start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true); // a restart binds the port again while old connections still close
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (serverSocket != null) serverSocket.close();
        for (Socket socket : connections) socket.close();
        if (pool != null) pool.shutdownNow();
    }

    /** Seconds a new session lives; after that every request with its cookie gets a 406. */
    public void setSessionSeconds(long seconds) {
        api.store.sessionSeconds = seconds;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--strings")) {
            System.out.print(Api.stringsXml());
            return;
        }
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.start());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                connections.add(socket);
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                Request request = readRequest(in, out);
                if (request == null) return;
                if ("websocket".equalsIgnoreCase(request.headers.get("Upgrade"))) {
                    webSocket(request, in, out);
                    return;
                }
                Response response;
                try {
                    response = api.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = Response.text(500, "Server error: " + e);
                }
                writeResponse(out, request, response);
                if ("close".equalsIgnoreCase(request.headers.get("Connection"))) return;
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            connections.remove(socket);
        }
    }

    private static Request readRequest(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        if (parts.length < 2) return null;
        Request request = new Request();
        request.method = parts[0].toUpperCase();
        request.target = parts[1];
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon <= 0) continue;
            String name = h.substring(0, colon).trim();
            String value = h.substring(colon + 1).trim();
            request.headers.merge(name, value, (a, b) -> name.equalsIgnoreCase("Cookie") ? a + "; " + b : a + ", " + b);
        }
        if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        if ("chunked".equalsIgnoreCase(request.headers.get("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) break;
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (true) {
                        String trailer = readLine(in);
                        if (trailer == null || trailer.isEmpty()) break;
                    }
                    break;
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
            request.body = body.toByteArray();
        } else if (request.headers.containsKey("Content-Length")) {
            request.body = in.readNBytes(Integer.parseInt(request.headers.get("Content-Length").trim()));
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void writeResponse(OutputStream out, Request request, Response response) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
                .append(reason(response.status)).append("\r\n");
        if (response.setCookie != null) head.append("Set-Cookie: ").append(response.setCookie).append("\r\n");
        if (response.contentType != null) head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        head.append("Connection: keep-alive\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!request.method.equals("HEAD")) out.write(response.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 406: return "Not Acceptable";
            default: return "Error";
        }
    }

    // ---- WebSocket (RFC 6455): handshake, then text frames; the reports and the pay stub ----

    private void webSocket(Request request, InputStream in, OutputStream out) throws IOException {
        String accept;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            accept = Base64.getEncoder().encodeToString(sha1.digest((request.headers.get("Sec-WebSocket-Key")
                    + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            if (b0 < 0 || b1 < 0) return;
            int opcode = b0 & 0x0F;
            long length = b1 & 0x7F;
            if (length == 126) length = ((in.read() & 0xFF) << 8) | (in.read() & 0xFF);
            else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) length = (length << 8) | (in.read() & 0xFF);
            }
            byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
            byte[] data = in.readNBytes((int) length);
            if (mask != null) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            if (opcode == 8) {
                sendFrame(out, 8, data);
                return;
            } else if (opcode == 9) {
                sendFrame(out, 10, data);
            } else if (opcode == 1 || opcode == 0) {
                message.write(data);
                if ((b0 & 0x80) != 0) {
                    String reply = api.webSocketMessage(request, message.toString(StandardCharsets.UTF_8));
                    message.reset();
                    if (reply != null) sendFrame(out, 1, reply.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void sendFrame(OutputStream out, int opcode, byte[] data) throws IOException {
        List<Byte> head = new ArrayList<>();
        head.add((byte) (0x80 | opcode));
        if (data.length < 126) {
            head.add((byte) data.length);
        } else if (data.length < 65536) {
            head.add((byte) 126);
            head.add((byte) (data.length >> 8));
            head.add((byte) data.length);
        } else {
            head.add((byte) 127);
            for (int i = 7; i >= 0; i--) head.add((byte) (i >= 4 ? 0 : data.length >> (8 * i)));
        }
        for (Byte b : head) out.write(b);
        out.write(data);
        out.flush();
    }
}
