package com.norlezo.bsmmubd.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's content server, which can't be had here. It answers the four POSTs of
 * JsonLinks from the JSON files in stubs/data, chosen by the request's app_id (and menu_id), and
 * serves the images under stubs/data/images that its gallery names. It listens on this machine at
 * the port that JsonLinks.server names.
 */
public class ContentServer {

    public static final int PORT = 8089;
    static final File DATA = new File("stubs/data");

    /** Starts the server unless it already listens. */
    public static void start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyListening) {
            return;
        }
        server.createContext("/menuList", new Service("menu.json", "Menu", false));
        server.createContext("/submenuList", new Service("submenu.json", "Submenu", true));
        server.createContext("/getGallery", new Service("gallery.json", "GalleryImages", false));
        server.createContext("/getVideo", new Service("video.json", "GalleryVideo", true));
        server.createContext("/images/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(DATA, exchange.getRequestURI().getPath());
                if (file.isFile())
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                else
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        });
        server.start();
    }

    /**
     * One POST service: its data file maps each app_id to a list, or to lists by menu_id. An
     * unknown id gets an empty list.
     */
    static class Service implements HttpHandler {
        final String file, key;
        final boolean byMenu;

        Service(String file, String key, boolean byMenu) {
            this.file = file;
            this.key = key;
            this.byMenu = byMenu;
        }

        public void handle(HttpExchange exchange) throws IOException {
            try {
                JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
                JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DATA, file).toPath()), "UTF-8"));
                String appId = request.optString("app_id");
                JSONArray list = byMenu
                        ? data.optJSONObject(appId) == null ? null : data.getJSONObject(appId).optJSONArray(request.optString("menu_id"))
                        : data.optJSONArray(appId);
                JSONObject reply = new JSONObject().put(key, list == null ? new JSONArray() : list);
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                send(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
