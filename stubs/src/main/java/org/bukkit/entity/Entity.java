// Stands in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean gravity = true;
    private boolean dead;

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        // Throws before the first teleport; Bukkit entities always have a location.
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
    }

    public boolean isDead() {
        return dead;
    }
}
