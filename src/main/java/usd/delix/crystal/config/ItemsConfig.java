/*
 * Keeps items.yml in the plugin folder as a lazily created singleton, making the folder and an
 * empty file on first use. Items are stored as ItemStacks under top-level keys, and one is picked
 * at random when a crystal drops a reward.
 */
package usd.delix.crystal.config;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ItemsConfig {


    private static ItemsConfig instance;
    private YamlConfiguration itemsConfig;
    private File itemsFile;

    private ItemsConfig() {
        File pluginDir = new File("./plugins/sc-endcrystal");
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }
        itemsFile = new File(pluginDir, "items.yml");
        if (!itemsFile.exists()) {
            try {
                itemsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        itemsConfig = YamlConfiguration.loadConfiguration(itemsFile);
    }

    public static ItemsConfig getInstance() {
        if (instance == null) {
            instance = new ItemsConfig();
        }
        return instance;
    }

    /**
     * Builds a fresh instance from disk; items added to the old instance but not saved are lost.
     */
    public static void reload() {
        instance = new ItemsConfig();
    }

    public void addItemToItemsYml(String itemName, ItemStack item) {
        itemsConfig.set(itemName, item);
    }

    public void saveItemsYml() {
        try {
            itemsConfig.save(itemsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Set<String> getItemKeys() {
        // Passing false limits the result to top-level keys, which is where addItemToItemsYml
        // writes entries.
        return itemsConfig.getKeys(false);
    }

    public ItemStack getItem(String itemKey) {
        return itemsConfig.getItemStack(itemKey);
    }

    public String getRandomItemKey() {
        Set<String> itemKeys = getItemKeys();
        // Returns null for an empty file, and the reward code treats that as no drop.
        if (itemKeys.isEmpty()) {
            return null;
        }
        Random random = new Random();
        // With 3 keys, nextInt(3) yields 0 to 2, which indexes the set's iteration order copied
        // into an array.
        int index = random.nextInt(itemKeys.size());
        return itemKeys.toArray(new String[0])[index];
    }
}
