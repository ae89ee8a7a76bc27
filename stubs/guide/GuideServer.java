// Stand-in for the guide server of the "ezserver" panel: answers /server/get_epg_info from a guide file.
// Start: java stubs/guide/GuideServer.java PORT GUIDE_FILE (listens on 127.0.0.1 only).
// Guide file: one programme a line, tab-separated: channel, start, stop, title, description
// (times "yyyy/MM/dd HH:mm:ss", or "HH:mm:ss" for a programme on every day; one whose stop is not after
// its start ends on the next day).
package guide;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

    private final List<String> lines;

    GuideServer(List<String> lines) {
        this.lines = lines;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        GuideServer guide = new GuideServer(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/server/get_epg_info", guide::handle);
        server.start();
        System.out.println("Guide server on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(query(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            status = 400;
            body = "bad request: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // The programmes of ch_name (case-insensitive) starting in from_year within from_month..to_month: the dated ones
    // in file order, then the daily ones day by day; the token is not checked (there is no account store behind
    // this stand-in).
    String answer(Map<String, String> params) {
        String channel = params.get("ch_name");
        int year = Integer.parseInt(params.get("from_year").trim());
        int fromMonth = Integer.parseInt(params.get("from_month").trim());
        int toMonth = Integer.parseInt(params.get("to_month").trim());
        StringBuilder out = new StringBuilder();
        for (String[] f : programmes(channel, true)) {
            int startYear = Integer.parseInt(f[1].substring(0, 4));
            int startMonth = Integer.parseInt(f[1].substring(5, 7));
            if (startYear == year && startMonth >= fromMonth && startMonth <= toMonth) {
                append(out, f[1], f[2], f);
            }
        }
        for (LocalDate day = LocalDate.of(year, fromMonth, 1); day.getYear() == year && day.getMonthValue() <= toMonth;
                day = day.plusDays(1)) {
            for (String[] f : programmes(channel, false)) {
                LocalTime start = LocalTime.parse(f[1]);
                LocalTime stop = LocalTime.parse(f[2]);
                append(out, TIME.format(day.atTime(start)), TIME.format((stop.isAfter(start) ? day : day.plusDays(1)).atTime(stop)), f);
            }
        }
        return out.toString();
    }

    /** The channel's lines with a date (dated) or with times of day only, split into their fields. */
    private List<String[]> programmes(String channel, boolean dated) {
        List<String[]> found = new ArrayList<>();
        for (String line : lines) {
            String[] f = line.split("\t");
            if (f.length >= 5 && f[0].equalsIgnoreCase(channel) && (f[1].length() > 8) == dated) {
                found.add(f);
            }
        }
        return found;
    }

    private static void append(StringBuilder out, String start, String stop, String[] f) {
        out.append("starttime=").append(start).append("\nstoptime=").append(stop).append("\ntitle=").append(f[3])
                .append("\ndescription=").append(f[4]).append('\n');
    }
}
