// Stand-in for a Roku TV, a device that is not rebuilt here: a small program that answers the
// app's SSDP search and External Control Protocol calls on 127.0.0.1 and prints each request
// it gets. Run it with: java stubs/tv/roku/StandInTv.java
package roku;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Answers SSDP searches on a daemon thread and ECP HTTP calls through the HttpServer, adding each
 * request to requests as it logs it.
 */
public class StandInTv {
    public static final String ADDRESS = "127.0.0.1";
    public static final String NAME = "Stand-in Roku TV";
    /** The channels /query/apps lists: id and name. */
    public static final String[][] APPS = {{"tvinput.dtv", "Live TV"}, {"12", "Movies"}, {"837", "News"}};

    private final DatagramSocket ssdp;
    /** Each request the TV got, as "METHOD /path?query", oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInTv() throws IOException {
        InetAddress address = InetAddress.getByName(ADDRESS);
        ssdp = new DatagramSocket(new InetSocketAddress(address, 1900));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 8060), 0);
        http.createContext("/", this::answer);
        http.start();
        Thread search = new Thread(this::answerSearches, "ssdp");
        search.setDaemon(true);
        search.start();
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String search = new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII);
                if (!search.startsWith("M-SEARCH") || !search.contains("roku:ecp")) {
                    continue;
                }
                log("M-SEARCH from " + packet.getSocketAddress());
                byte[] reply = ("HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: roku:ecp\r\n"
                        + "LOCATION: http://" + ADDRESS + ":8060/\r\nUSN: uuid:roku:ecp:STANDIN0001\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII);
                ssdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                System.err.println("SSDP failed: " + e);
            }
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        log(method + " " + path + (query == null ? "" : "?" + query));
        byte[] body = new byte[0];
        int status = 200;
        String type = "text/xml; charset=utf-8";
        if (method.equals("GET") && path.equals("/query/device-info")) {
            // Device info here holds only the friendly name, where a real Roku TV reports many
            // more fields.
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n<friendly-device-name>"
                    + NAME + "</friendly-device-name>\n</device-info>\n").getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("GET") && path.equals("/query/apps")) {
            StringBuilder apps = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n");
            for (String[] app : APPS) {
                apps.append("<app id=\"").append(app[0]).append("\" type=\"appl\" version=\"1.0.0\">")
                        .append(app[1]).append("</app>\n");
            }
            body = apps.append("</apps>\n").toString().getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("GET") && path.startsWith("/query/icon/")) {
            type = "image/png";
            body = icon();
        } else if (!method.equals("POST") || !(path.startsWith("/keypress/") || path.startsWith("/launch/")
                || path.equals("/input/15985"))) {
            // Other ECP queries a real Roku TV answers, such as the active app, get 404 here.
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A channel's icon: a plain placeholder, one solid tile. */
    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x6C2BD9));
        graphics.fillRect(0, 0, 96, 72);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private void log(String request) {
        requests.add(request);
        System.out.println("TV got: " + request);
    }

    public static void main(String[] args) throws IOException {
        new StandInTv();
        System.out.println(NAME + " answers SSDP on " + ADDRESS + ":1900 and ECP on http://" + ADDRESS + ":8060/");
    }
}
