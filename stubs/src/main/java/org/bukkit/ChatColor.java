// Stands in for the Bukkit API.
package org.bukkit;

public final class ChatColor {

    /**
     * Unlike Bukkit, codes keep case.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("(?i)" + altColorChar + "([0-9a-fk-or])", "§$1");
    }

    public static String stripColor(String text) {
        return text.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
