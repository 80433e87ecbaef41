// Stand-in for the app's HTTP server (its API under /api/v1/ and its vibe and firmware files), which can't be had here:
// okhttp's MockWebServer on this machine, answering from the data files in data/ beside this class and recording
// what is posted to it. Start it, then point the app at baseUrl() through the system property the app's
// NetworkModule reads (NetworkModule.BASE_URL_PROPERTY, "bradevik.api.baseUrl").
package com.bradevik.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class ServerStandIn {
    /** The data files: vibes.json, tags.json, firmwares.json and the files under media/. */
    public static final String DATA_DIR = "stubs/host/com/bradevik/stubs/server/data";

    private final MockWebServer server = new MockWebServer();
    private final File data;
    private final List<String[]> posts = new CopyOnWriteArrayList<>();

    private ServerStandIn(File data) {
        this.data = data;
    }

    /** Starts the server on a free local port, serving the data files of this project (run from its root). */
    public static ServerStandIn start() throws IOException {
        return start(new File(System.getProperty("server.data.dir", DATA_DIR)));
    }

    public static ServerStandIn start(File dataDir) throws IOException {
        if (!new File(dataDir, "vibes.json").isFile()) {
            throw new IOException("no server data in " + dataDir.getAbsolutePath());
        }
        ServerStandIn standIn = new ServerStandIn(dataDir);
        standIn.server.setDispatcher(standIn.new Answers());
        standIn.server.start();
        return standIn;
    }

    /** The base URL of the API, ending in "/", for NetworkModule.BASE_URL_PROPERTY. */
    public String baseUrl() {
        return server.url("/api/v1/").toString();
    }

    /** The bodies posted to path (e.g. "/api/v1/device/gcm/"), oldest first. */
    public List<String> posted(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] post : posts) {
            if (post[0].equals(path)) {
                bodies.add(post[1]);
            }
        }
        return bodies;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private final class Answers extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            String path = request.getRequestUrl().encodedPath();
            try {
                if ("POST".equals(request.getMethod()) && path.equals("/api/v1/device/gcm/")) {
                    String body = request.getBody().readUtf8();
                    posts.add(new String[]{path, body});
                    return json(201, body);
                }
                if (!"GET".equals(request.getMethod())) {
                    return new MockResponse().setResponseCode(405);
                }
                switch (path) {
                    case "/api/v1/vibes":
                        return json(200, read("vibes.json"));
                    case "/api/v1/tags/":
                        return json(200, read("tags.json"));
                    case "/api/v1/firmwares":
                        return json(200, firmwares(request.getRequestUrl().queryParameter("model")));
                    default:
                        return file(path);
                }
            } catch (IOException | RuntimeException e) {
                return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
            }
        }

        /** The firmware list, only the given device model's when one is asked for, the highest version first. */
        private String firmwares(String model) throws IOException {
            JsonObject all = JsonParser.parseString(read("firmwares.json")).getAsJsonObject();
            List<JsonElement> chosen = new ArrayList<>();
            for (JsonElement firmware : all.getAsJsonArray("data")) {
                if (model == null || model.equals(firmware.getAsJsonObject().get("model").getAsString())) {
                    chosen.add(firmware);
                }
            }
            chosen.sort(Comparator.comparingDouble((JsonElement f) -> f.getAsJsonObject().get("version").getAsDouble()).reversed());
            JsonArray list = new JsonArray();
            chosen.forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("data", list);
            return answer.toString();
        }

        /** A vibe or firmware file under /media/. */
        private MockResponse file(String path) throws IOException {
            File file = new File(data, path.substring(1));
            boolean inside = file.getCanonicalPath().startsWith(new File(data, "media").getCanonicalPath() + File.separator);
            if (!path.startsWith("/media/") || !inside || !file.isFile()) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse()
                    .setHeader("Content-Type", "application/octet-stream")
                    .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        }

        private String read(String name) throws IOException {
            return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        }

        private MockResponse json(int code, String body) {
            return new MockResponse().setResponseCode(code)
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(body);
        }
    }
}
