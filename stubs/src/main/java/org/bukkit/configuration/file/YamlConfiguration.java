// Stands in for the Bukkit API: a YAML file of keys and values, in which an item is kept by its material.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file)) {
            Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null) {
                config.values.putAll(loaded);
            }
        } catch (IOException e) {
            // Throws, where Bukkit logs and returns an empty config.
            throw new UncheckedIOException(e);
        }
        return config;
    }

    public void set(String path, Object value) {
        // Keeps only the material; Bukkit saves the whole item.
        values.put(path, value instanceof ItemStack item ? Map.of("type", item.getType().name()) : value);
    }

    public void save(File file) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            new Yaml().dump(values, writer);
        }
    }

    public Set<String> getKeys(boolean deep) {
        // Ignores deep, unlike Bukkit.
        return values.keySet();
    }

    public ItemStack getItemStack(String path) {
        return new ItemStack(Material.valueOf((String) ((Map<?, ?>) values.get(path)).get("type")));
    }
}
