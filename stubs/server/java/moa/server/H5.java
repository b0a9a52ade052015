package moa.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static moa.server.StubServer.obj;

/**
 * The H5 screens' files: the Downservices plug-in's download (GET /h5/download?fileName=NAME, the page's token in a header)
 * answers the file stubs/server/data/h5/NAME; an unknown name answers 404, which the plug-in reports as its error.
 */
final class H5 {

    private H5() {
    }

    static void routes() {
        StubServer.route("GET", "/h5/download", H5::download);
    }

    static Object download(StubServer.Call c) throws Exception {
        Path dir = Paths.get(System.getProperty("moa.server.data", "stubs/server/data"), "h5").toAbsolutePath().normalize();
        String name = c.param("fileName");
        Path file = name == null ? dir : dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            c.status = 404;
            return obj("code", 404, "message", "no file " + name);
        }
        return Files.readAllBytes(file);
    }
}
