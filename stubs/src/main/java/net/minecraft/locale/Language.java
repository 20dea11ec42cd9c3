// Stand-in for Minecraft 1.21.1's Language: reads every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import standin.ClasspathFiles;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (String file : ClasspathFiles.find("assets", "assets/[^/]+/lang/en_us\\.json")) {
            ClasspathFiles.readJson(file).forEach(json -> json.getAsJsonObject().entrySet()
                    .forEach(e -> entries.put(e.getKey(), e.getValue().getAsString())));
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
