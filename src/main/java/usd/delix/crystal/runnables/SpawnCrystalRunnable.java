/*
 * Spawns an ender crystal at each configured crystal location that does not have one yet. Two
 * invisible armor stands go above each crystal, one showing the crystal's name and one showing a
 * click prompt. The static map records which locations already have a crystal, so each run skips
 * them. Every spawned entity is also added to the matching collection held by CrystalPlugin.
 */
package usd.delix.crystal.runnables;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderCrystal;

import usd.delix.crystal.CrystalPlugin;
import usd.delix.crystal.config.Config;
import usd.delix.crystal.helpers.MessageHelper;

public class SpawnCrystalRunnable implements Runnable {

    /**
     * Keyed by the configured Location; while a location has an entry here, run spawns nothing
     * there.
     */
    private static Map<Location, EnderCrystal> locationToCrystalMap = new HashMap<>();

    @Override
    public void run() {

        for (Location loc : CrystalPlugin.getCrystalLocations()) {

            if (!locationToCrystalMap.containsKey(loc)) {

                // Crystal
                EnderCrystal crystal = loc.getWorld().spawn(loc, EnderCrystal.class);
                CrystalPlugin.getCrystals().add(crystal);
                locationToCrystalMap.put(loc, crystal);
                // The name line sits 2.5 blocks up, 0.25 above the click prompt at 2.25, so the
                // name shows on top.
                Location nameArmorStandLocation = loc.clone().add(0, 2.5, 0);
                ArmorStand nameArmorStand = loc.getWorld().spawn(nameArmorStandLocation, ArmorStand.class);
                nameArmorStand.setVisible(false);
                // A new crystal shows full health: "{HP}" in the configured name is replaced with
                // 100.
                nameArmorStand.setCustomName(MessageHelper.colored(Config.getInstance().general.crystalName.replace("{HP}", "100")));
                nameArmorStand.setCustomNameVisible(true);
                // Marker with gravity off keeps the stand fixed in place with no hitbox, so it
                // only carries the text.
                nameArmorStand.setMarker(true);
                nameArmorStand.setGravity(false);
                CrystalPlugin.getNameArmorStands().add(nameArmorStand);
                Location clickArmorStandLocation = loc.clone().add(0, 2.25, 0);
                ArmorStand clickArmorStand = loc.getWorld().spawn(clickArmorStandLocation, ArmorStand.class);
                clickArmorStand.setVisible(false);
                // Unlike the name line, this prompt text is fixed here rather than read from
                // Config.
                clickArmorStand.setCustomName(MessageHelper.colored("&7Kliknij, aby zaatakować!"));
                clickArmorStand.setCustomNameVisible(true);
                clickArmorStand.setMarker(true);
                clickArmorStand.setGravity(false);
                CrystalPlugin.getClickArmorStands().add(clickArmorStand);
            }
        }
    }

    public static Map<Location, EnderCrystal> getLocationToCrystalMap() {
        return locationToCrystalMap;
    }
}
