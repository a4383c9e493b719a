/*
 * Stand-in for the app's backend server, which can't be had here: an HTTPS server (the JDK's HttpsServer) on
 * 127.0.0.1:443 that serves the files of the folder it is given, by URL path (the channel list, version_check.php
 * and logo images). Its key and the JVM's trust store and hosts file (updates.example -> 127.0.0.1) are settings
 * made by build/prepare.sh and handed over by the JVM options in pom.xml.
 */
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** Serves the files under folder until the returned server is stopped. */
    public static HttpsServer start(Path folder) throws IOException, GeneralSecurityException {
        Path root = folder.toAbsolutePath().normalize();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type",
                    !found ? "text/plain" : file.toString().endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/backend/data"));
        System.out.println("Serving https://updates.example/ from 127.0.0.1:443");
    }
}
