// Stands in for the Bukkit API: a world with its entities, explosions and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final List<Location> explosions = new ArrayList<>();
    private final Map<Location, ItemStack> drops = new LinkedHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives the live list; Bukkit gives a copy.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public List<Location> getExplosions() {
        return explosions;
    }

    public Map<Location, ItemStack> getDrops() {
        return drops;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            T entity = type.getConstructor().newInstance();
            entity.teleport(location.clone());
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Records it; Bukkit's one explodes.
     */
    public void createExplosion(Location location, float power) {
        explosions.add(location);
        System.out.println("explosion of power " + power + " at " + location);
    }

    /**
     * Spawns no item entity, unlike Bukkit.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        drops.put(location, item);
        System.out.println("drop " + item.getType() + " at " + location);
    }
}
