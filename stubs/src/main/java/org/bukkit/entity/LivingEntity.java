// Stands in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public class LivingEntity extends Entity {

    private double health = 20;
    private double maxHealth = 20;
    private final EntityEquipment equipment = new EntityEquipment();

    public double getHealth() {
        return health;
    }

    /**
     * No check; Bukkit throws outside 0 to maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }
}
