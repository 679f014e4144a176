/*
 * Part of the stand-in server (StandInServer): the routes served from stubs/data/content, standing
 * in for the app's content server (Constant.BASE_URL):
 *   GET /app/Brandee/master.json                    the server's master.json
 *   GET /app/Brandee/packages/<category>/<name>.zip a category's package, zipped at request time
 *       from its data folder: the files directly in <category>/ and the folder <category>/<name>/
 *       under the same name
 * Anything else under /app/Brandee/ is 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ContentRoutes {

    static void register(HttpServer server, File data) {
        server.createContext("/app/Brandee/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/app/Brandee/master.json")) {
                StandInServer.send(exchange, 200, "application/json", Files.readAllBytes(new File(data, "master.json").toPath()));
                return;
            }
            String[] parts = path.split("/");
            if (parts.length == 6 && parts[3].equals("packages") && parts[5].endsWith(".zip")) {
                File category = new File(data, parts[4]);
                File folder = new File(category, parts[5].replace(".zip", ""));
                if (folder.isDirectory()) {
                    StandInServer.send(exchange, 200, "application/zip", zip(category, folder));
                    return;
                }
            }
            notFound(exchange);
        });
    }

    private static byte[] zip(File category, File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : category.listFiles()) {
                if (file.isFile())
                    add(zip, file, file.getName());
            }
            // Folders go in as entries of their own, before their files, as zip tools write them.
            zip.putNextEntry(new ZipEntry(folder.getName() + "/"));
            zip.closeEntry();
            for (File file : folder.listFiles()) {
                add(zip, file, folder.getName() + "/" + file.getName());
            }
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        StandInServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
    }
}
