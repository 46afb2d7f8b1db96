// Stands in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_SWORD, LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS;

    public boolean isAir() {
        return this == AIR;
    }
}
