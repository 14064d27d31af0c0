/*
 * Replacement, on this machine, for the spreadsheet values API that AppUtils.checkUpdate reads
 * the store version from. It is an HTTPS server that answers
 * GET /v4/spreadsheets/{id}/values/{A1 range} from the sheet file {id}.csv of its folder (one
 * row a line, cells split by commas) with the cells of that range in the API's JSON shape:
 * "range", "majorDimension":"ROWS" and "values", without empty trailing cells or rows. A sheet
 * that it doesn't have, or a range that it can't read, gets an error status.
 * The JVM that runs the app points the API's host name at 127.0.0.1 (jdk.net.hosts.file) and
 * trusts this server's key (javax.net.ssl.trustStore), both made by prepare-android.sh.
 */
package sheetstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VersionSheetServer implements AutoCloseable {

    /** The sheets that ship with the app: the default one gives its current version. */
    public static final File DEFAULT_SHEETS = new File("stubs/sheets/data");

    private static final Pattern PATH = Pattern.compile("/v4/spreadsheets/([^/]+)/values/([^/?]+)");
    private static final Pattern CELL = Pattern.compile("([A-Z]+)([0-9]+)");

    private final HttpsServer server;
    private final File sheetDir;

    /** Serves the sheets of sheetDir on port 443, where the app's URL leads. */
    public VersionSheetServer(File sheetDir) throws Exception {
        this.sheetDir = sheetDir;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/https/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        Matcher path = PATH.matcher(exchange.getRequestURI().getRawPath());
        // No API key or other query parameter is read, so majorDimension=COLUMNS still gets rows;
        // the Sheets API rejects a request without a valid key and honours majorDimension.
        File sheet = path.matches() ? new File(sheetDir, URLDecoder.decode(path.group(1), "UTF-8") + ".csv") : null;
        String range = path.matches() ? URLDecoder.decode(path.group(2), "UTF-8") : "";
        JsonArray values = sheet != null && sheet.isFile() && "GET".equals(exchange.getRequestMethod())
                ? cells(Files.readAllLines(sheet.toPath(), StandardCharsets.UTF_8), range) : null;
        if (values == null) {
            status = sheet != null && sheet.isFile() ? 400 : 404;
            // The error body carries only the code, while the Sheets API's error also has a
            // message and a status.
            body = "{\"error\":{\"code\":" + status + "}}";
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("range", range.contains("!") ? range : "Sheet1!" + range);
            json.addProperty("majorDimension", "ROWS");
            if (values.size() > 0) {
                json.add("values", values);
            }
            body = json.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The cells of an A1 range such as A3:B5, or null when the range can't be read. */
    static JsonArray cells(List<String> rows, String range) {
        String[] corners = range.substring(range.indexOf('!') + 1).split(":");
        Matcher from = CELL.matcher(corners[0]);
        Matcher to = CELL.matcher(corners[corners.length - 1]);
        // A column-only range such as A:B, or a bare sheet name, gets null and so a 400 here,
        // while the Sheets API reads both.
        if (corners.length > 2 || !from.matches() || !to.matches()) {
            return null;
        }
        int firstColumn = column(from.group(1)), lastColumn = column(to.group(1));
        int firstRow = Integer.parseInt(from.group(2)), lastRow = Integer.parseInt(to.group(2));
        JsonArray values = new JsonArray();
        int kept = 0;
        for (int row = firstRow; row <= lastRow && row <= rows.size(); row++) {
            String[] line = rows.get(row - 1).split(",", -1);
            JsonArray cells = new JsonArray();
            int filled = 0;
            for (int column = firstColumn; column <= lastColumn && column < line.length; column++) {
                cells.add(line[column].trim());
                if (!line[column].trim().isEmpty()) {
                    filled = cells.size();
                }
            }
            while (cells.size() > filled) {
                cells.remove(cells.size() - 1);
            }
            values.add(cells);
            if (filled > 0) {
                kept = values.size();
            }
        }
        while (values.size() > kept) {
            values.remove(values.size() - 1);
        }
        return values;
    }

    private static int column(String letters) {
        int index = 0;
        for (char c : letters.toCharArray()) {
            index = index * 26 + (c - 'A' + 1);
        }
        return index - 1;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
