/* Part of the stand-in server (StandInServer): the routes served from stubs/data/promo. */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

class PromoRoutes {

    static void register(HttpServer server, File data) {
    }
}
