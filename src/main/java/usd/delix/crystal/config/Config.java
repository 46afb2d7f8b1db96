/*
 * Keeps the plug-in settings in one static Config that load fills from a UTF-8 JSON file through
 * Gson, using defaults when the file is absent. getInstance hands that object out, and toFile
 * writes an instance back, pretty-printed. getInstance returns null until load has set it.
 */
package usd.delix.crystal.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Config {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static Config instance;

    public General general = new General();

    public static class General {
        /**
         * Entries take the form world;x;y;z, which MessageHelper.locFromString splits on
         * semicolons.
         */
        public List<String> crystalLocation = new ArrayList<>(List.of("world;0.5;64;5.5"));
        public long tickSpawn = 100L;
        public String crystalName = "&5Kryształ &8(&d{HP} HP&8)";
    }

    public static void init(File folder) {
        folder.mkdirs();
    }

    public static void load(String path) {
        File file = new File(path);
        if (!file.exists()) {
            instance = new Config();
            return;
        }
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            // Gson builds Config and General through their no-argument constructors, so keys
            // missing from the file keep the defaults above.
            instance = GSON.fromJson(reader, Config.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Config getInstance() {
        return instance;
    }

    public void toFile(String path) {
        try (Writer writer = new FileWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
