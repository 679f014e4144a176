/* Part of the stand-in server (StandInServer): the routes served from stubs/data/images. */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

class ImageSearchRoutes {

    static void register(HttpServer server, File data) {
    }
}
