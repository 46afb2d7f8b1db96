// Stands in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    /**
     * Returns no task handle, unlike Bukkit's BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    public void tick() {
        currentTick++;
        tasks.forEach((task, nextAndPeriod) -> {
            if (nextAndPeriod[0] <= currentTick) {
                nextAndPeriod[0] += nextAndPeriod[1];
                task.run();
            }
        });
    }
}
