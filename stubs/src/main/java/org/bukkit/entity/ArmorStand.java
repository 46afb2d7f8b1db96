// Stands in for the Bukkit API.
package org.bukkit.entity;

public class ArmorStand extends Entity {

    private boolean visible = true;
    private boolean marker;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }
}
