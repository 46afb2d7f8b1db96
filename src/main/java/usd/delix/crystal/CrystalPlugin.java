/*
 * Sets up the crystal game. On enable it loads the item and JSON configs, parses the configured
 * crystal positions, registers the interaction listener, starts the repeating spawn task and binds
 * the /crystal command. Four static lists are exposed through getters that return the live list
 * objects, so the command and listener add and remove entries in them directly. On disable, each
 * tracked crystal and label stand that is still alive is removed, and every list and the spawn map
 * is emptied.
 */
package usd.delix.crystal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.plugin.java.JavaPlugin;

import usd.delix.crystal.commands.CrystalCommand;
import usd.delix.crystal.config.Config;
import usd.delix.crystal.config.ItemsConfig;
import usd.delix.crystal.events.PlayerInteractGameEvent;
import usd.delix.crystal.helpers.MessageHelper;
import usd.delix.crystal.runnables.SpawnCrystalRunnable;

public class CrystalPlugin extends JavaPlugin {

    /**
     * Set first thing in onEnable, so it is null until the plugin has been enabled.
     */
    public static CrystalPlugin INSTANCE;


    /**
     * Filled once in onEnable from the config strings; the getters return these same list objects.
     */
    private static List<Location> crystalLocations = new ArrayList<>();
    private static List<EnderCrystal> crystals = new ArrayList<>();
    private static List<ArmorStand> nameArmorStands = new ArrayList<>();
    private static List<ArmorStand> clickArmorStands = new ArrayList<>();

    @Override
    public void onEnable() {
        INSTANCE = this;


        ItemsConfig.getInstance();

        // ItemsConfig is loaded before Config, so its constructor has already created the
        // sc-endcrystal folder and items.yml.
        Config.init(new File("./plugins/" + getName()));

        Config.load("./plugins/" + getName() + "/config.json");
        // The config that was just loaded is written straight back to the same path.
        Config.getInstance().toFile("./plugins/" + getName() + "/config.json");



        Config.getInstance().general.crystalLocation.forEach(loc -> {
            crystalLocations.add(MessageHelper.locFromString(loc));
        });

        Bukkit.getPluginManager().registerEvents(new PlayerInteractGameEvent(), this);
        // The task first runs after 10 ticks and then repeats every tickSpawn ticks.
        Bukkit.getScheduler().runTaskTimer(this, new SpawnCrystalRunnable(), 10L, Config.getInstance().general.tickSpawn);


        getCommand("crystal").setExecutor(new CrystalCommand());
    }

    public static List<Location> getCrystalLocations() {
        return crystalLocations;
    }

    public static List<EnderCrystal> getCrystals() {
        return crystals;
    }

    public static List<ArmorStand> getNameArmorStands() {
        return nameArmorStands;
    }

    public static List<ArmorStand> getClickArmorStands() {
        return clickArmorStands;
    }

    @Override
    public void onDisable() {
        // Null or dead entries are skipped so that remove is called only on live entities. Each
        // list is cleared afterwards, so nothing is carried into the next enable.
        for (EnderCrystal crystal : crystals) {
            if (crystal != null && !crystal.isDead()) {
                crystal.remove();
            }
        }
        crystals.clear();

        for (ArmorStand armorStand : nameArmorStands) {
            if (armorStand != null && !armorStand.isDead()) {
                armorStand.remove();
            }
        }
        nameArmorStands.clear();

        for (ArmorStand armorStand : clickArmorStands) {
            if (armorStand != null && !armorStand.isDead()) {
                armorStand.remove();
            }
        }
        clickArmorStands.clear();

        SpawnCrystalRunnable.getLocationToCrystalMap().clear();
    }


}
