/*
 * Handles /crystal for players who hold sc.crystal. The spawn subcommand places a crystal with two
 * floating labels at the player's position and records it in the shared lists and the spawn map.
 * The reload subcommand rebuilds both configs from disk, and additem stores the held item as a
 * possible reward. Each failure path replies in chat and returns false.
 */
package usd.delix.crystal.commands;

import java.io.File;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import usd.delix.crystal.CrystalPlugin;
import usd.delix.crystal.config.Config;
import usd.delix.crystal.config.ItemsConfig;
import usd.delix.crystal.helpers.MessageHelper;
import usd.delix.crystal.runnables.SpawnCrystalRunnable;

public class CrystalCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get false with no message, because every subcommand needs a player's
        // position or inventory.
        if (!(sender instanceof Player)) {
            return false;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("sc.crystal")) {
            MessageHelper.build("&4Błąd: &cBrak uprawnien: &6sc.crystal").send(player);
            return false;
        }

        if (args.length == 0) {
            MessageHelper.build("&4Błąd: &cPoprawne użycie: &6/crystal <spawn|reload|additem>").send(player);
            return false;
        }

        // Lower-casing makes the subcommand case-insensitive, so SPAWN matches spawn.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "spawn":
                Location loc = player.getLocation();
                // The key is the player's exact Location, so a spot counts as occupied only if an
                // equal Location (same world, coordinates, yaw and pitch) was stored before.
                if (!SpawnCrystalRunnable.getLocationToCrystalMap().containsKey(loc)) {
                    EnderCrystal crystal = loc.getWorld().spawn(loc, EnderCrystal.class);
                    CrystalPlugin.getCrystals().add(crystal);

                    // Registering the crystal under this Location makes a later spawn at an equal
                    // position hit the else branch.
                    SpawnCrystalRunnable.getLocationToCrystalMap().put(loc, crystal);

                    // Spawn ArmorStand with the configured crystal name at 100 HP
                    Location nameArmorStandLocation = loc.clone().add(0, 2.5, 0);
                    // The name label sits 2.5 blocks up, above the click hint at 2.25. It starts
                    // at 100 HP because the listener reads HP back out of this name, so
                    // crystalName must render as "(N HP)" for hits to count.
                    ArmorStand nameArmorStand = loc.getWorld().spawn(nameArmorStandLocation, ArmorStand.class);
                    nameArmorStand.setVisible(false);
                    nameArmorStand.setCustomName(MessageHelper.colored(Config.getInstance().general.crystalName.replace("{HP}", "100")));
                    nameArmorStand.setCustomNameVisible(true);
                    // Invisible marker stands with no gravity serve as fixed floating text.
                    nameArmorStand.setMarker(true);
                    nameArmorStand.setGravity(false);
                    CrystalPlugin.getNameArmorStands().add(nameArmorStand);

                    // Spawn ArmorStand with the name "Kliknij, aby zaatakować!"
                    Location clickArmorStandLocation = loc.clone().add(0, 2.25, 0);
                    ArmorStand clickArmorStand = loc.getWorld().spawn(clickArmorStandLocation, ArmorStand.class);
                    clickArmorStand.setVisible(false);
                    clickArmorStand.setCustomName(MessageHelper.colored("&7Kliknij, aby zaatakować!"));
                    clickArmorStand.setCustomNameVisible(true);
                    clickArmorStand.setMarker(true);
                    clickArmorStand.setGravity(false);
                    CrystalPlugin.getClickArmorStands().add(clickArmorStand);
                } else {
                    MessageHelper.build("&4Błąd: &cW tym miejscu juz jest crystal").send(player);
                }
                break;

            case "reload":
                // Reloads from the fixed sc-endcrystal folder, the same one ItemsConfig uses.
                // Crystal locations and the spawn period set in onEnable are not re-read here.
                Config.init(new File("./plugins/sc-endcrystal"));
                Config.load("./plugins/sc-endcrystal/config.json");
                Config.getInstance().toFile("./plugins/sc-endcrystal/config.json");
                // Replaces the ItemsConfig singleton, so items.yml is read again from disk.
                ItemsConfig.reload();
                MessageHelper.build("&aPomyślnie przeładowano config &2SC-ENDCRYSTAL").send(player);
                break;

            case "additem":
                ItemStack itemInHand = player.getInventory().getItemInMainHand();
                // A null item or any air type is rejected before anything is written.
                if (itemInHand == null || itemInHand.getType().isAir()) {
                    MessageHelper.build("&4Błąd: &cMusisz trzymać przedmiot, który chcesz dodać.").send(player);
                    return false;
                }
                // A random UUID key stops the new entry from overwriting an existing one.
                String itemName = UUID.randomUUID().toString();
                ItemsConfig.getInstance().addItemToItemsYml(itemName, itemInHand);
                // Saving at once keeps the item after a restart or a later reload.
                ItemsConfig.getInstance().saveItemsYml();
                MessageHelper.build("&aPomyślnie dodano przedmiot do items.yml").send(player);
                break;

            default:
                MessageHelper.build("&4Błąd: &cPoprawne użycie: &6/crystal <spawn|reload|additem>").send(player);
                return false;
        }

        return true;
    }
}
