/*
 * Runs the crystal fight. A left click near a tracked crystal that the player is facing counts as
 * one hit, subject to a per-crystal cooldown, and it lowers the HP stored only as text in the
 * crystal's name stand. At set HP values it spawns waves of levelled, armoured zombies. At zero it
 * removes the crystal and its stands, frees the spawn map entry and drops a random reward from
 * ItemsConfig. Other damage to ender crystals is cancelled, and damage to spawned zombies rewrites
 * their name to show the health left.
 */
package usd.delix.crystal.events;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.util.Vector;

import usd.delix.crystal.CrystalPlugin;
import usd.delix.crystal.config.Config;
import usd.delix.crystal.config.ItemsConfig;
import usd.delix.crystal.helpers.MessageHelper;
import usd.delix.crystal.runnables.SpawnCrystalRunnable;

public class PlayerInteractGameEvent implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Only left clicks count; comparing action names covers clicks both in the air and on
        // blocks.
        if (event.getAction().name().equals("LEFT_CLICK_AIR") || event.getAction().name().equals("LEFT_CLICK_BLOCK")) {
            Location playerLocation = player.getLocation();
            Vector playerDirection = player.getEyeLocation().getDirection();
            // Distance is measured from the player's feet location, not from the eyes.
            double range = 3.0;

            // Crystals are checked in list order, and the first one that passes every check takes
            // the hit.
            for (EnderCrystal crystal : CrystalPlugin.getCrystals()) {
                Location crystalLocation = crystal.getLocation();
                if (crystalLocation.getWorld().equals(playerLocation.getWorld()) && crystalLocation.distance(playerLocation) < range) {
                    Vector toCrystal = crystalLocation.toVector().subtract(playerLocation.toVector()).normalize();
                    // Both vectors have unit length, so a dot product above 0.5 means the view
                    // direction is within 60 degrees of the line to the crystal.
                    if (playerDirection.dot(toCrystal) > 0.5) { // Check if player is looking at the crystal
                        // Check cooldown
                        Long lastHitTime = crystalCooldowns.get(crystal);
                        long currentTime = System.currentTimeMillis();
                        // Within 500 ms of this crystal's last counted hit, the whole click is
                        // ignored and no other crystal is tried.
                        if (lastHitTime != null && (currentTime - lastHitTime) < COOLDOWN) {
                            return; // Still on cooldown
                        }

                        // Retrieve the two armor stands associated with the crystal
                        ArmorStand nameArmorStand = null;
                        ArmorStand clickArmorStand = null;

                        // Stands are not linked to crystals directly. Each one is found as the
                        // first in list order that is in the same world and within 5 blocks of the
                        // crystal.
                        for (ArmorStand armorStand : CrystalPlugin.getNameArmorStands()) {
                            if (armorStand.getWorld().equals(crystal.getWorld()) && armorStand.getLocation().distance(crystalLocation) < 5.0) {
                                nameArmorStand = armorStand;
                                break;
                            }
                        }

                        for (ArmorStand armorStand : CrystalPlugin.getClickArmorStands()) {
                            if (armorStand.getWorld().equals(crystal.getWorld()) && armorStand.getLocation().distance(crystalLocation) < 5.0) {
                                clickArmorStand = armorStand;
                                break;
                            }
                        }

                        if (nameArmorStand != null) {
                            String customName = nameArmorStand.getCustomName();
                            // If there is no name stand, or the name has no "(", the click does
                            // nothing and the event is not cancelled.
                            if (customName != null && customName.contains("(")) {
                                // Extract HP value from the custom name using regex
                                String plainName = customName.replaceAll("§.", ""); // Remove color codes
                                // Removing "§" and the character after it strips colour codes, so
                                // for a name ending in "(42 HP)" the pattern captures 42.
                                Matcher matcher = HP_PATTERN.matcher(plainName);
                                if (matcher.find()) {
                                    int hp;
                                    try {
                                        hp = Integer.parseInt(matcher.group(1));
                                    } catch (NumberFormatException e) {
                                        // The pattern only captures digits, so this path is
                                        // reached only when the number is too large for an int; HP
                                        // then restarts from 100.
                                        hp = 100;
                                    }

                                    // Decrease HP
                                    hp--;

                                    // A name showing (1 HP) drops to 0 here, and the crystal is
                                    // destroyed on this hit. The explosion uses power 0, so it
                                    // gives only the effect.
                                    if (hp <= 0) {
                                        // Remove the crystal and its armor stands
                                        crystal.getWorld().createExplosion(crystalLocation, 0);
                                        crystal.remove();
                                        CrystalPlugin.getCrystals().remove(crystal);

                                        nameArmorStand.remove();
                                        CrystalPlugin.getNameArmorStands().remove(nameArmorStand);

                                        if (clickArmorStand != null) {
                                            clickArmorStand.remove();
                                            CrystalPlugin.getClickArmorStands().remove(clickArmorStand);
                                        }

                                        // The entry is removed using the crystal's current
                                        // location as the key, so it is cleared only when that
                                        // equals the Location it was stored under.
                                        SpawnCrystalRunnable.getLocationToCrystalMap().remove(crystalLocation);

                                        ItemStack reward = generateRandomReward();
                                        if (reward != null) {
                                            // The reward drops 5 blocks above the crystal.
                                            crystal.getLocation().getWorld().dropItemNaturally(crystalLocation.clone().add(0, 5, 0), reward);
                                        }

                                    } else {
                                        // Spawn zombie waves at HP thresholds, then update the name with new HP
                                        if (hp == 80) {
                                            // Each hit lowers HP by exactly one, so each threshold
                                            // fires once. Reaching 80, 60, 40, 20 and 1 spawns 10
                                            // zombies at levels 1 to 5 with 20 to 100 health.
                                            spawnZombies(crystalLocation, 10, 1, 20);
                                        } else if (hp == 60) {
                                            spawnZombies(crystalLocation, 10, 2, 40);
                                        } else if (hp == 40) {
                                            spawnZombies(crystalLocation, 10, 3, 60);
                                        } else if (hp == 20) {
                                            spawnZombies(crystalLocation, 10, 4, 80);
                                        } else if (hp == 1) {
                                            spawnZombies(crystalLocation, 10, 5, 100);
                                        }

                                        // The new HP is written back through the configured name,
                                        // which is the only place HP is kept between hits.
                                        String newName = MessageHelper.colored(Config.getInstance().general.crystalName.replace("{HP}", "" + hp));
                                        nameArmorStand.setCustomName(newName);
                                    }

                                    // Update cooldown
                                    crystalCooldowns.put(crystal, currentTime);

                                    // Prevent the block from being broken
                                    event.setCancelled(true);
                                    // Reaching this point means a hit landed. The cooldown was
                                    // stamped and the click cancelled so no block breaks, and
                                    // returning stops any other crystal from taking the same
                                    // click.
                                    return; // Only interact with the first crystal found
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when items.yml has no entries, and then no item is dropped.
     */
    private static ItemStack generateRandomReward() {
        String randomItemKey = ItemsConfig.getInstance().getRandomItemKey();
        if (randomItemKey == null) {
            return null;
        }
        return ItemsConfig.getInstance().getItem(randomItemKey);
    }

    @EventHandler
    public void crystalDamage(EntityDamageEvent event) {
        // Damage to any ender crystal, tracked or not, is cancelled, so crystals lose HP only
        // through the left-click path.
        if (event.getEntity() instanceof EnderCrystal) {
            event.setCancelled(true);
        }
    }

    /**
     * Captures N from "(N HP)"; a name without this exact text never registers a hit.
     */
    private static final Pattern HP_PATTERN = Pattern.compile("\\((\\d+) HP\\)");

    /**
     * Holds the millisecond time of each crystal's last counted hit, keyed by the crystal entity.
     */
    private static final Map<EnderCrystal, Long> crystalCooldowns = new HashMap<>();
    private static final long COOLDOWN = 500L;

    /**
     * Records each spawned zombie's starting health; only zombies in this map get their name
     * updated when damaged.
     */
    private static final Map<LivingEntity, Integer> entityMaxHealth = new HashMap<>();

    /**
     * Spawns every zombie at the crystal's own location. The hp value sets both max and current
     * health, and the name shows it as full, for example 40/40 at level 2.
     */
    private void spawnZombies(Location location, int amount, int level, int hp) {
        for (int i = 0; i < amount; i++) {
            Zombie zombie = location.getWorld().spawn(location, Zombie.class);
            zombie.setCustomName(MessageHelper.colored("&8[&7Lv" + level + "&8] &eArchoris &a" + hp + "&7/&a" + hp + "❤"));
            zombie.setCustomNameVisible(true);

            // Max health is set before current health because health cannot exceed the maximum.
            zombie.setMaxHealth(hp);
            zombie.setBaby(false);
            zombie.setHealth(hp);

            equipZombie(zombie, level);

            entityMaxHealth.put(zombie, hp);
        }
    }

    /**
     * Every level gets full yellow leather armour. The sword gets Sharpness equal to the level for
     * levels 1 to 5, and any other level gets a plain diamond sword.
     */
    public void equipZombie(Zombie zombie, int level) {
        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET);
        LeatherArmorMeta leatherHelmetMeta = (LeatherArmorMeta) helmet.getItemMeta();
        leatherHelmetMeta.setColor(Color.YELLOW);
        helmet.setItemMeta(leatherHelmetMeta);
        zombie.getEquipment().setHelmet(helmet);

        ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
        LeatherArmorMeta leatherChestplateMeta = (LeatherArmorMeta) chestplate.getItemMeta();
        leatherChestplateMeta.setColor(Color.YELLOW);
        chestplate.setItemMeta(leatherChestplateMeta);
        zombie.getEquipment().setChestplate(chestplate);

        ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS);
        LeatherArmorMeta leatherLeggingsMeta = (LeatherArmorMeta) leggings.getItemMeta();
        leatherLeggingsMeta.setColor(Color.YELLOW);
        leggings.setItemMeta(leatherLeggingsMeta);
        zombie.getEquipment().setLeggings(leggings);

        ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
        LeatherArmorMeta leatherBootsMeta = (LeatherArmorMeta) boots.getItemMeta();
        leatherBootsMeta.setColor(Color.YELLOW);
        boots.setItemMeta(leatherBootsMeta);
        zombie.getEquipment().setBoots(boots);

        ItemStack sword;
        if (level == 1) {
            sword = new ItemStack(Material.DIAMOND_SWORD);
            ItemMeta swordMeta = sword.getItemMeta();
            // Passing false keeps the enchant within its normal level limit, and levels 1 to 5
            // stay inside Sharpness's range.
            swordMeta.addEnchant(Enchantment.DAMAGE_ALL, 1, false);
            swordMeta.setDisplayName("Miecz lv1");
            sword.setItemMeta(swordMeta);
        } else if (level == 2) {
            sword = new ItemStack(Material.DIAMOND_SWORD);
            ItemMeta swordMeta = sword.getItemMeta();
            swordMeta.addEnchant(Enchantment.DAMAGE_ALL, 2, false);
            swordMeta.setDisplayName("Miecz lv2");
            sword.setItemMeta(swordMeta);
        } else if (level == 3) {
            sword = new ItemStack(Material.DIAMOND_SWORD);
            ItemMeta swordMeta = sword.getItemMeta();
            swordMeta.addEnchant(Enchantment.DAMAGE_ALL, 3, false);
            swordMeta.setDisplayName("Miecz lv3");
            sword.setItemMeta(swordMeta);
        } else if (level == 4) {
            sword = new ItemStack(Material.DIAMOND_SWORD);
            ItemMeta swordMeta = sword.getItemMeta();
            swordMeta.addEnchant(Enchantment.DAMAGE_ALL, 4, false);
            swordMeta.setDisplayName("Miecz lv4");
            sword.setItemMeta(swordMeta);
        } else if (level == 5) {
            sword = new ItemStack(Material.DIAMOND_SWORD);
            ItemMeta swordMeta = sword.getItemMeta();
            swordMeta.addEnchant(Enchantment.DAMAGE_ALL, 5, false);
            swordMeta.setDisplayName("Miecz lv5");
            sword.setItemMeta(swordMeta);
        } else {
            sword = new ItemStack(Material.DIAMOND_SWORD);
        }
        zombie.getEquipment().setItemInMainHand(sword);

    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Zombie) {
            Zombie zombie = (Zombie) event.getEntity();
            if (entityMaxHealth.containsKey(zombie)) {
                int maxHealth = entityMaxHealth.get(zombie);
                // The event fires before the damage is applied, so the health left is computed
                // here. For example, 40 health and 12.5 final damage gives 27.5, shown as 27/40,
                // and anything below zero is shown as 0.
                double currentHealth = zombie.getHealth() - event.getFinalDamage();
                if (currentHealth < 0) {
                    currentHealth = 0;
                }
                // The level is read back from the zombie's current name, not stored anywhere else.
                String newName = MessageHelper.colored("&8[&7Lv" + getZombieLevel(zombie) + "&8] &eArchoris &a" + (int)currentHealth + "&7/&a" + maxHealth + "❤");
                zombie.setCustomName(newName);
            }
        }
    }

    /**
     * Parses the first space-separated word of the stripped name, so "[Lv3]" gives 3; a name
     * without "[Lv" gives 1.
     */
    private int getZombieLevel(Zombie zombie) {
        String name = ChatColor.stripColor(zombie.getCustomName());
        if (name != null && name.contains("[Lv")) {
            return Integer.parseInt(name.split(" ")[0].replace("[Lv", "").replace("]", ""));
        }
        return 1;
    }
}
