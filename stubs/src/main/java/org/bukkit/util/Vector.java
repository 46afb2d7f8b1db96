// Stands in for the Bukkit API.
package org.bukkit.util;

/**
 * Returns new vectors; Bukkit's Vector mutates itself.
 */
public record Vector(double x, double y, double z) {

    public Vector subtract(Vector other) {
        return new Vector(x - other.x, y - other.y, z - other.z);
    }

    public Vector normalize() {
        double length = Math.sqrt(dot(this));
        return new Vector(x / length, y / length, z / length);
    }

    public double dot(Vector other) {
        return x * other.x + y * other.y + z * other.z;
    }
}
