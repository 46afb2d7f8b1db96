// Stands in for the Bukkit API.
package org.bukkit;

public final class Color {

    /**
     * Holds no RGB value, unlike Bukkit's Color.
     */
    public static final Color YELLOW = new Color();
}
