// Stands in for the Bukkit API.
package org.bukkit.enchantments;

public final class Enchantment {

    public static final Enchantment DAMAGE_ALL = new Enchantment();
}
