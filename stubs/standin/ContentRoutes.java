/* Part of the stand-in server (StandInServer): the routes served from stubs/data/content. */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

class ContentRoutes {

    static void register(HttpServer server, File data) {
    }
}
