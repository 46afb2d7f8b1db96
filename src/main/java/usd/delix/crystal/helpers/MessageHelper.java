/*
 * Translates & colour codes into Bukkit chat colours, either returning the text or sending it to a
 * sender through a small wrapper, and turns a world;x;y;z string into a Location with yaw and
 * pitch 0.
 */
package usd.delix.crystal.helpers;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class MessageHelper {

    private final String message;

    private MessageHelper(String message) {
        this.message = message;
    }

    public static MessageHelper build(String message) {
        return new MessageHelper(message);
    }

    public void send(CommandSender sender) {
        sender.sendMessage(colored(message));
    }

    public static String colored(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static Location locFromString(String loc) {
        String[] parts = loc.split(";");
        // Needs four parts, or indexing throws; e.g. world;0.5;64;5.5 gives x 0.5, y 64, z 5.5.
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), 0, 0);
    }
}
