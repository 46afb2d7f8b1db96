// Stands in for the Bukkit API.
package org.bukkit.inventory;

public class PlayerInventory extends EntityEquipment {
}
