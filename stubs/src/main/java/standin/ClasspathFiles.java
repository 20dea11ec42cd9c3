// Part of the stand-in host: finds resource files on the classpath (folders and jars) by a path pattern.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class ClasspathFiles {
    private ClasspathFiles() {}

    /** Every resource path under {@code root} that matches {@code regex}, e.g. root "assets", "assets/[^/]+/lang/en_us\\.json". */
    public static List<String> find(String root, String regex) {
        List<String> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathFiles.class.getClassLoader().getResources(root))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.matches(regex)).forEach(out::add);
                    }
                } else {
                    Path base = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(Path.of(url.toURI()))) {
                        files.map(p -> base.relativize(p).toString().replace('\\', '/')).filter(n -> n.matches(regex)).forEach(out::add);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + root, e);
        }
        return out;
    }

    /** Reads every copy of a resource on the classpath as JSON. */
    public static List<JsonElement> readJson(String path) {
        List<JsonElement> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathFiles.class.getClassLoader().getResources(path))) {
                try (InputStream in = url.openStream()) {
                    out.add(JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
