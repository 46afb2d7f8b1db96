// Stands in for the Bukkit API.
package org.bukkit.entity;

public class Zombie extends LivingEntity {

    private boolean baby;

    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
