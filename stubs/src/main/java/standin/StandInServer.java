// Stands in for the Minecraft server: loads the plug-in from its plugin.yml and plays one player's typed input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the plug-in without a real server: the main class named in plugin.yml is built by
 * reflection and only onEnable is called, while a real server calls onLoad first. Each stdin line
 * is one verb. Commands starting with "/" come from the single player and others from the console.
 * Time advances only when "tick" drives the scheduler, not twenty times a second as on a real
 * server.
 */
public class StandInServer implements Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final List<World> worlds = List.of(world, new World("world_nether"));
    private final Player player = new Player("Steve");
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private final JavaPlugin plugin;
    private boolean running = true;

    public StandInServer() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        player.teleport(new Location(world, 0.5, 64, 0.5, 0, 0));
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (server.running && (line = in.readLine()) != null) {
            server.handle(line);
        }
        if (server.running) {
            server.handle("stop");
        }
    }

    public void handle(String line) {
        String[] words = line.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<Entity> before = entities();
        try {
            run(words[0], args);
        } catch (Exception e) {
            System.out.println("bad input: " + line + " (" + e + ")");
        }
        entities().stream().filter(e -> !before.contains(e)).forEach(e -> System.out.println("+ " + describe(e)));
        before.stream().filter(Entity::isDead).forEach(e -> System.out.println("- " + describe(e)));
    }

    private void run(String verb, String[] args) throws Exception {
        switch (verb) {
            case "op", "deop" -> player.setOp(verb.equals("op"));
            case "tp" -> player.teleport(new Location(args.length > 5 ? getWorld(args[5]) : world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
                    args.length > 3 ? Float.parseFloat(args[3]) : 0, args.length > 4 ? Float.parseFloat(args[4]) : 0));
            case "tick" -> {
                for (int i = args.length > 0 ? Integer.parseInt(args[0]) : 1; i > 0; i--) {
                    scheduler.tick();
                }
            }
            case "list" -> {
                List<Entity> entities = entities();
                for (int i = 0; i < entities.size(); i++) {
                    System.out.println(i + " " + describe(entities.get(i)));
                }
                worlds.forEach(w -> w.getDrops().forEach((location, item) -> System.out.println("drop " + item.getType() + " at " + location)));
            }
            case "hold" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(args[0])));
            case "click" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
            case "hit" -> hit(entities().get(Integer.parseInt(args[0])), Double.parseDouble(args[1]));
            case "stop" -> {
                plugin.onDisable();
                running = false;
            }
            default -> {
                String name = verb.replaceFirst("^/", "");
                PluginCommand command = plugin.getCommand(name);
                if (command == null) {
                    System.out.println("unknown: " + verb);
                } else {
                    command.execute(verb.startsWith("/") ? player : console, name, args);
                }
            }
        }
    }

    private void hit(Entity target, double damage) throws ReflectiveOperationException {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, target, damage);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            System.out.println("hit cancelled");
        } else if (target instanceof LivingEntity living) {
            living.setHealth(Math.max(0, living.getHealth() - damage));
            if (living.getHealth() == 0) {
                living.remove();
            }
        } else if (target instanceof EnderCrystal) {
            target.remove();
        }
    }

    private List<Entity> entities() {
        return worlds.stream().flatMap(w -> w.getEntities().stream()).toList();
    }

    private String describe(Entity entity) {
        String text = entity.getClass().getSimpleName() + " at " + entity.getLocation() + " " + entity.getCustomName();
        return entity instanceof LivingEntity living ? text + " " + living.getHealth() + "/" + living.getMaxHealth() : text;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }
}
