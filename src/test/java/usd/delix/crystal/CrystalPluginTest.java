/*
 * Runs the crystal plug-in end to end on a StandInServer by typing lines such as op, tick, tp,
 * hold, click and hit, then checks the world's entities, explosions and drops and the messages
 * Steve received. Each test starts without config.json and items.yml, so the plug-in begins from
 * its defaults, and each test ends with stop. The helpers work on the server, world and player
 * fields that restart sets. clickAt puts a chosen HP on the crystal's name stand before one click,
 * so a threshold can be reached without dozens of hits.
 */
package usd.delix.crystal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import usd.delix.crystal.config.ItemsConfig;
import usd.delix.crystal.runnables.SpawnCrystalRunnable;

class CrystalPluginTest {

    private static final Path FOLDER = Path.of("plugins/sc-endcrystal");
    private static final String USAGE = "/crystal <spawn|reload|additem>";

    private StandInServer server;
    private World world;
    private Player steve;

    @BeforeEach
    void start() throws Exception {
        Files.deleteIfExists(FOLDER.resolve("config.json"));
        Files.deleteIfExists(FOLDER.resolve("items.yml"));
        restart();
    }

    // A real server loads the plug-in with a new class loader: drop the static state that would go with it.
    private void restart() throws Exception {
        Field items = ItemsConfig.class.getDeclaredField("instance");
        items.setAccessible(true);
        items.set(null, null);
        CrystalPlugin.getCrystalLocations().clear();
        server = new StandInServer();
        world = Bukkit.getWorld("world");
        steve = server.getPlayer();
    }

    @AfterEach
    void stop() {
        server.handle("stop");
    }

    private void type(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
    }

    // The configured crystal spawned, and Steve two blocks in front of it, facing it.
    private void facingCrystal() {
        // Yaw 0 and pitch 0 give the direction (0, 0, 1) in Location.getDirection, so from z 3.5
        // Steve looks straight at the crystal at z 5.5; tick 10 is when the first spawn falls due.
        type("op", "tick 10", "tp 0.5 64 3.5 0 0");
    }

    private void clickAt(int hp) {
        // The test expects one click to leave hp - 1 on the name stand; e.g. clickAt(81) leaves 80
        // HP and brings the level 1 wave.
        CrystalPlugin.getNameArmorStands().get(0).setCustomName("§5Kryształ §8(§d" + hp + " HP§8)");
        type("click");
    }

    private String nameStand() {
        return CrystalPlugin.getNameArmorStands().get(0).getCustomName();
    }

    private List<String> entities() {
        return world.getEntities().stream().map(e -> e.getClass().getSimpleName() + " " + e.getLocation() + " " + e.getCustomName()).toList();
    }

    private List<Zombie> zombies() {
        return world.getEntities().stream().filter(Zombie.class::isInstance).map(Zombie.class::cast).toList();
    }

    private void assertWave(int level) {
        // A wave is 10 zombies with 20 HP per level, e.g. 60/60 at level 3, each in yellow leather
        // armour with a diamond sword named Miecz lv3 and enchanted to level 3.
        int hp = 20 * level;
        assertEquals(10, zombies().size());
        for (Zombie zombie : zombies()) {
            assertEquals("§8[§7Lv" + level + "§8] §eArchoris §a" + hp + "§7/§a" + hp + "❤", zombie.getCustomName());
            assertEquals(hp, zombie.getHealth());
            assertEquals(hp, zombie.getMaxHealth());
            EntityEquipment gear = zombie.getEquipment();
            for (ItemStack piece : List.of(gear.getHelmet(), gear.getChestplate(), gear.getLeggings(), gear.getBoots())) {
                assertEquals(Color.YELLOW, ((LeatherArmorMeta) piece.getItemMeta()).getColor());
            }
            assertEquals(Material.DIAMOND_SWORD, gear.getItemInMainHand().getType());
            assertEquals("Miecz lv" + level, gear.getItemInMainHand().getItemMeta().getDisplayName());
            assertEquals(level, gear.getItemInMainHand().getItemMeta().getEnchantLevel(Enchantment.DAMAGE_ALL));
        }
    }

    @Test
    void startWritesTheFilesAndSchedulesTheSpawn() throws Exception {
        assertTrue(Files.readString(FOLDER.resolve("config.json")).contains("\"tickSpawn\": 100"));
        assertTrue(Files.exists(FOLDER.resolve("items.yml")));
        // There is nothing at tick 9 and three entities at tick 10, the crystal and its two
        // stands: the first spawn comes 10 ticks after start, not after tickSpawn.
        type("tick 9");
        assertTrue(world.getEntities().isEmpty());
        type("tick");
        assertEquals(3, world.getEntities().size());
    }

    @Test
    void configuredLocationGetsOneCrystalWithItsStands() {
        // The hundred further ticks must not add a second crystal where one already stands; the
        // stands sit 2.5 and 2.25 above the crystal's y of 64.
        type("tick 10", "tick 100");
        assertEquals(List.of("EnderCrystal world 0.5 64.0 5.5 null",
                "ArmorStand world 0.5 66.5 5.5 §5Kryształ §8(§d100 HP§8)",
                "ArmorStand world 0.5 66.25 5.5 §7Kliknij, aby zaatakować!"), entities());
    }

    @Test
    void spawnCommandPutsOneCrystalAtThePlayer() {
        // Yaw 90 changes nothing here: the crystal takes Steve's x, y and z, and the second spawn
        // at the same spot is refused with one message.
        type("op", "tp 7 64 7 90 0", "/crystal spawn", "/crystal spawn");
        assertEquals(List.of("EnderCrystal world 7.0 64.0 7.0 null",
                "ArmorStand world 7.0 66.5 7.0 §5Kryształ §8(§d100 HP§8)",
                "ArmorStand world 7.0 66.25 7.0 §7Kliknij, aby zaatakować!"), entities());
        assertEquals(List.of("§4Błąd: §cW tym miejscu juz jest crystal"), steve.getMessages());
    }

    @Test
    void reloadReadsTheNewCrystalNameAndItems() throws Exception {
        Path config = FOLDER.resolve("config.json");
        Files.writeString(config, Files.readString(config).replace("&5Kryształ", "&cSmok"));
        Files.writeString(FOLDER.resolve("items.yml"), "boots: {type: LEATHER_BOOTS}\n");
        type("op", "/crystal reload", "/crystal spawn");
        assertEquals(List.of("§aPomyślnie przeładowano config §2SC-ENDCRYSTAL"), steve.getMessages());
        assertEquals("§cSmok §8(§d100 HP§8)", nameStand());
        type("tp 0.5 64 -1.5 0 0");
        clickAt(1);
        // LEATHER_BOOTS is the only entry in items.yml, so it must be the drop.
        assertEquals(List.of(Material.LEATHER_BOOTS), world.getDrops().values().stream().map(ItemStack::getType).toList());
    }

    @Test
    void additemStoresTheHeldItemUnderARandomUuid() throws Exception {
        type("op", "hold DIAMOND_SWORD", "/crystal additem", "hold AIR", "/crystal additem");
        // Exactly one entry, keyed by a 36-character UUID, is written, and holding AIR adds
        // nothing. The USAGE line after the error matches what PluginCommand.execute sends when
        // the executor returns false.
        assertTrue(Files.readString(FOLDER.resolve("items.yml")).matches("[0-9a-f-]{36}: \\{type: DIAMOND_SWORD}\\s*"));
        assertEquals(List.of("§aPomyślnie dodano przedmiot do items.yml", "§4Błąd: §cMusisz trzymać przedmiot, który chcesz dodać.", USAGE),
                steve.getMessages());
    }

    @Test
    void commandGuards() {
        List<String> console = new ArrayList<>();
        // The lambda is a console sender rather than a Player; spawn from it is refused, and USAGE
        // is the only line it gets.
        CrystalPlugin.INSTANCE.getCommand("crystal").execute(console::add, "crystal", new String[] {"spawn"});
        type("/crystal spawn", "op", "/crystal", "/crystal fly");
        assertEquals(List.of(USAGE), console);
        String wrongUse = "§4Błąd: §cPoprawne użycie: §6" + USAGE;
        // Each refusal is followed by USAGE: missing permission before op, then wrong use for no
        // argument and for an unknown one.
        assertEquals(List.of("§4Błąd: §cBrak uprawnien: §6sc.crystal", USAGE, wrongUse, USAGE, wrongUse, USAGE), steve.getMessages());
        assertTrue(world.getEntities().isEmpty());
    }

    @Test
    void leftClickFacingACrystalTakesOneHp() throws Exception {
        facingCrystal();
        PlayerInteractEvent click = new PlayerInteractEvent(steve, Action.LEFT_CLICK_AIR);
        Bukkit.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertEquals("§5Kryształ §8(§d99 HP§8)", nameStand());
        // A second crystal at the same coordinates in world_nether takes its own hit, so its
        // stand, index 1, goes to 99.
        type("tp 0.5 64 5.5 0 0 world_nether", "/crystal spawn", "tp 0.5 64 3.5 0 0 world_nether", "click");
        assertEquals("§5Kryształ §8(§d99 HP§8)", CrystalPlugin.getNameArmorStands().get(1).getCustomName());
    }

    @Test
    void rightClickOutOfRangeOrBehindDoesNothing() throws Exception {
        facingCrystal();
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR));
        // From z 2.4 the crystal is 3.1 blocks ahead, which counts as out of range, and from z 7.5
        // it is behind; neither of these clicks nor the right click changes the HP.
        type("tp 0.5 64 2.4 0 0", "click", "tp 0.5 64 7.5 0 0", "click");
        assertEquals("§5Kryształ §8(§d100 HP§8)", nameStand());
    }

    @Test
    void aCrystalCountsOneHitEvery500Ms() throws Exception {
        facingCrystal();
        // No tick is typed between the clicks, so the pause is measured in wall-clock time: two
        // quick clicks give one hit, and one more click after 500 ms gives a second.
        type("click", "click");
        assertEquals("§5Kryształ §8(§d99 HP§8)", nameStand());
        Thread.sleep(500);
        type("click");
        assertEquals("§5Kryształ §8(§d98 HP§8)", nameStand());
    }

    @Test
    void hp80BringsAWaveOfLevelOneZombies() {
        facingCrystal();
        clickAt(81);
        assertWave(1);
        assertEquals("§5Kryształ §8(§d80 HP§8)", nameStand());
    }

    @Test
    void eachThresholdBringsItsLevelAndOthersNone() throws Exception {
        // Each pair is the HP before one click and the wave level expected; e.g. 61 to 60 brings
        // level 2, 2 to 1 brings level 5, and 51 to 50 crosses no threshold, marked by level 0.
        for (int[] hpAndLevel : new int[][] {{61, 2}, {41, 3}, {21, 4}, {2, 5}, {51, 0}}) {
            stop();
            restart();
            facingCrystal();
            clickAt(hpAndLevel[0]);
            if (hpAndLevel[1] == 0) {
                assertTrue(zombies().isEmpty());
            } else {
                assertWave(hpAndLevel[1]);
            }
        }
    }

    @Test
    void lastHitDestroysTheCrystalAndDropsAReward() {
        facingCrystal();
        type("hold DIAMOND_SWORD", "/crystal additem");
        Location at = CrystalPlugin.getCrystals().get(0).getLocation();
        clickAt(1);
        assertEquals(List.of(at), world.getExplosions());
        assertTrue(world.getEntities().isEmpty());
        // The reward lands 5 blocks above the crystal, so y goes from 64 to 69.
        assertEquals(Material.DIAMOND_SWORD, world.getDrops().get(at.add(0, 5, 0)).getType());
        // tickSpawn ticks later, the crystal and its two stands are back.
        type("tick 100");
        assertEquals(3, world.getEntities().size());
    }

    @Test
    void noRewardWhenItemsYmlIsEmpty() {
        facingCrystal();
        clickAt(1);
        assertEquals(1, world.getExplosions().size());
        assertTrue(world.getDrops().isEmpty());
    }

    @Test
    void crystalsTakeNoDamage() {
        type("tick 10", "hit 0 5");
        assertEquals(3, world.getEntities().size());
    }

    @Test
    void hitZombieShowsItsLevelAndHealthNeverBelowZero() {
        facingCrystal();
        clickAt(61);
        Zombie zombie = zombies().get(0);
        // hit takes an index into world.getEntities(), so the zombie's index is looked up again. A
        // level 2 zombie has 40 HP: 5 damage shows 35, and 50 damage shows 0, not -15.
        type("hit " + world.getEntities().indexOf(zombie) + " 5");
        assertEquals("§8[§7Lv2§8] §eArchoris §a35§7/§a40❤", zombie.getCustomName());
        type("hit " + world.getEntities().indexOf(zombie) + " 50");
        assertEquals("§8[§7Lv2§8] §eArchoris §a0§7/§a40❤", zombie.getCustomName());
    }

    @Test
    void stopRemovesEveryCrystalAndStand() {
        // stop removes the crystal made by the command as well as the configured one, and empties
        // SpawnCrystalRunnable's static map.
        type("op", "tick 10", "/crystal spawn", "stop");
        assertTrue(world.getEntities().isEmpty());
        assertTrue(SpawnCrystalRunnable.getLocationToCrystalMap().isEmpty());
    }

    @Test
    void adminsConfigIsKeptOnTheNextStart() throws Exception {
        // Stopping first lets the next start read the hand-written config.json. That start must
        // spawn at 9 70 9, with stands at 72.5 and 72.25, and keep tickSpawn 5 rather than writing
        // defaults over it.
        stop();
        String admins = "{\"general\": {\"crystalLocation\": [\"world;9;70;9\"], \"tickSpawn\": 5, \"crystalName\": \"&a({HP} HP)\"}}";
        Files.writeString(FOLDER.resolve("config.json"), admins);
        restart();
        type("tick 10");
        assertEquals(List.of("EnderCrystal world 9.0 70.0 9.0 null", "ArmorStand world 9.0 72.5 9.0 §a(100 HP)",
                "ArmorStand world 9.0 72.25 9.0 §7Kliknij, aby zaatakować!"), entities());
        assertTrue(Files.readString(FOLDER.resolve("config.json")).contains("\"tickSpawn\": 5"));
    }
}
