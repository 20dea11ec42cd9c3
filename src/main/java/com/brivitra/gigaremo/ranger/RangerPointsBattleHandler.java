/*
 * Awards Ranger Points for defeating or capturing wild Pokémon that carry the "enraged" entity
 * tag, reaching Pixelmon only through reflection so the mod loads without it. At common setup it
 * reads Pixelmon's static event bus and attaches Consumer listeners to it by event class name. The
 * battle-start listener records each enraged wild Pokémon for every player in the battle. The
 * defeat and capture listeners remove an entry and pay its level times a configured multiplier.
 * Battle end, forced end, a loss to a wild Pokémon and logout drop the player's whole map, so each
 * recorded Pokémon pays at most once while its entry lives.
 */
package com.brivitra.gigaremo.ranger;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.Gigaremo;
import com.brivitra.gigaremo.compat.PixelmonReflectionHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

public final class RangerPointsBattleHandler {

    // Player UUID -> (enraged Pokémon UUID -> level recorded at battle start)
    private static final Map<UUID, Map<UUID, Integer>> ENRAGED_POKEMON_BY_PLAYER = new ConcurrentHashMap<>();

    private RangerPointsBattleHandler() {
    }

    /**
     * Must be given the mod's own event bus; onCommonSetup is the only path that attaches the
     * Pixelmon listeners.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(RangerPointsBattleHandler::onCommonSetup);
    }

    private static void onCommonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers registration to the main thread after parallel setup. Every early
        // return leaves point tracking off without notice, and the catch logs any reflection
        // failure instead of failing mod setup.
        event.enqueueWork(() -> {
            if (!PixelmonReflectionHelper.isPixelmonPresent()) return;

            try {
                Class<?> pixelmonClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.Pixelmon");
                if (pixelmonClass == null) return;

                // EVENT_BUS is read as a static field, hence the null target object.
                Object eventBus = PixelmonReflectionHelper.safeGet(PixelmonReflectionHelper.safeField(pixelmonClass, "EVENT_BUS"), null);
                if (eventBus == null) return;

                // Two method names taking an event class and a consumer are tried, and the Method
                // found is reused for every listener below.
                Method addListener = PixelmonReflectionHelper.safeMethod(eventBus.getClass(), "addListener", Class.class, Consumer.class);
                if (addListener == null) {
                    addListener = PixelmonReflectionHelper.safeMethod(eventBus.getClass(), "register", Class.class, Consumer.class);
                }
                if (addListener == null) return;

                registerBattleStart(eventBus, addListener);
                registerBeatWild(eventBus, addListener);
                registerCapture(eventBus, addListener);
                registerBattleEnd(eventBus, addListener);
                registerCleanupEvents(eventBus, addListener);

                Gigaremo.LOGGER.info("[Gigaremo Points] Ranger Point tracking listeners registered.");
            } catch (Throwable t) {
                Gigaremo.LOGGER.error("[Gigaremo Points] Setup failed: {}", t.toString());
            }
        });
    }

    private static void registerBattleStart(Object eventBus, Method addListener) {
        Class<?> eventClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.events.battles.BattleStartedEvent$Post");
        if (eventClass == null) return;

        // Records tracking only when the battle has at least one server player, at least one wild
        // participant, and at least one wild Pokémon tagged enraged.
        Consumer<Object> consumer = evt -> {
            try {
                // Three field names are tried for the battle controller, and the first non-null
                // value wins.
                Object battle = PixelmonReflectionHelper.safeGetField(evt, "battle");
                if (battle == null) battle = PixelmonReflectionHelper.safeGetField(evt, "bc");
                if (battle == null) battle = PixelmonReflectionHelper.safeGetField(evt, "battleController");
                if (battle == null) return;

                Object partObj = PixelmonReflectionHelper.safeGetField(battle, "participants");
                if (!(partObj instanceof List<?> parts)) return;

                List<ServerPlayer> playersInBattle = new ArrayList<>();
                List<Object> wildParticipants = new ArrayList<>();
                for (Object p : parts) {
                    if (p == null) continue;
                    // A participant counts as a player when its class name contains
                    // playerparticipant ignoring case, and as wild only when the name ends exactly
                    // in WildPixelmonParticipant; all others are ignored.
                    String cname = p.getClass().getName().toLowerCase(Locale.ROOT);

                    if (cname.contains("playerparticipant")) {
                        Object playerObj = PixelmonReflectionHelper.safeGetField(p, "player");
                        if (playerObj == null) playerObj = PixelmonReflectionHelper.safeGetField(p, "trainer");
                        // A player or trainer value that is not a ServerPlayer is dropped.
                        if (playerObj instanceof ServerPlayer sp) playersInBattle.add(sp);
                    } else if (p.getClass().getName().endsWith("WildPixelmonParticipant")) {
                        wildParticipants.add(p);
                    }
                }

                if (playersInBattle.isEmpty() || wildParticipants.isEmpty()) return;

                Map<UUID, Integer> enragedFound = new HashMap<>();
                for (Object wp : wildParticipants) {
                    // Three field names are tried for the wild Pokémon list; a participant without
                    // a list is skipped.
                    Object pokes = PixelmonReflectionHelper.safeGetField(wp, "pokemon");
                    if (pokes == null) pokes = PixelmonReflectionHelper.safeGetField(wp, "wildPokemon");
                    if (pokes == null) pokes = PixelmonReflectionHelper.safeGetField(wp, "controlledPokemon");
                    if (!(pokes instanceof List<?> list)) continue;

                    for (Object wrap : list) {
                        if (wrap == null) continue;

                        Method getEntity = PixelmonReflectionHelper.safeMethod(wrap.getClass(), "getEntity");
                        Object entObj = PixelmonReflectionHelper.safeInvoke(wrap, getEntity);
                        Entity entity = (entObj instanceof Entity e) ? e : null;

                        // The level stays null when neither getter exists or returns a number, and
                        // is then stored as 0, which both reward listeners treat as unknown.
                        Integer level = null;
                        Method lvlMethod = PixelmonReflectionHelper.safeMethod(wrap.getClass(), "getPokemonLevelNum");
                        if (lvlMethod == null) lvlMethod = PixelmonReflectionHelper.safeMethod(wrap.getClass(), "getLevel");
                        Object lvlObj = PixelmonReflectionHelper.safeInvoke(wrap, lvlMethod);
                        if (lvlObj instanceof Number n) level = n.intValue();

                        if (entity != null && entity.getTags().contains("enraged")) {
                            // Keyed by the entity's UUID, so a repeated UUID overwrites the
                            // earlier level.
                            enragedFound.put(entity.getUUID(), level == null ? 0 : level);
                        }
                    }
                }

                if (enragedFound.isEmpty()) return;

                for (ServerPlayer sp : playersInBattle) {
                    // Each player gets a separate concurrent copy, so one player's payout does not
                    // remove entries from another player's map; put replaces any map left from an
                    // earlier battle.
                    ENRAGED_POKEMON_BY_PLAYER.put(sp.getUUID(), new ConcurrentHashMap<>(enragedFound));
                    Gigaremo.LOGGER.info("[Gigaremo Points] {} tracking {} enraged wild Pokémon.", sp.getName().getString(), enragedFound.size());
                }
            } catch (Throwable t) {
                Gigaremo.LOGGER.error("[Gigaremo Points] BattleStartedEvent exception: {}", t.toString());
            }
        };

        PixelmonReflectionHelper.invokeSafe(addListener, eventBus, eventClass, consumer);
    }

    private static void registerBeatWild(Object eventBus, Method addListener) {
        Class<?> eventClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.events.BeatWildPixelmonEvent");
        if (eventClass == null) return;

        // Pays for enraged Pokémon among the beaten wild participant's controlled Pokémon, matched
        // by each wrapper's getPokemonUUID.
        Consumer<Object> consumer = evt -> {
            try {
                Object playerObj = PixelmonReflectionHelper.safeGetField(evt, "player");
                if (!(playerObj instanceof ServerPlayer player)) return;

                Map<UUID, Integer> trackedMap = ENRAGED_POKEMON_BY_PLAYER.get(player.getUUID());
                if (trackedMap == null || trackedMap.isEmpty()) return;

                Object wppObj = PixelmonReflectionHelper.safeGetField(evt, "wpp");
                if (wppObj == null) return;

                Object controlled = PixelmonReflectionHelper.safeGetField(wppObj, "controlledPokemon");
                if (!(controlled instanceof List<?> list)) return;

                int totalReward = 0;
                for (Object wrap : list) {
                    Method uuidMethod = PixelmonReflectionHelper.safeMethod(wrap.getClass(), "getPokemonUUID");
                    Object uuidObj = PixelmonReflectionHelper.safeInvoke(wrap, uuidMethod);
                    if (!(uuidObj instanceof UUID uuid)) continue;

                    // remove both reads and consumes the entry, so a repeated event or a later
                    // capture of the same Pokémon finds nothing.
                    Integer trackedLevel = trackedMap.remove(uuid);
                    // Only a Pokémon tracked as enraged, and not yet paid for, pays.
                    if (trackedLevel == null) continue;
                    int level = trackedLevel;

                    // A level of 0 means it was unknown at battle start, so the current level is
                    // used.
                    if (level <= 0) {
                        Method lvlMethod = PixelmonReflectionHelper.safeMethod(wrap.getClass(), "getPokemonLevelNum");
                        Object lvlObj = PixelmonReflectionHelper.safeInvoke(wrap, lvlMethod);
                        if (lvlObj instanceof Number n) level = n.intValue();
                    }

                    // Example: tracked level 25 with a defeat multiplier of 2 adds 50. A level
                    // still at 0 adds nothing, and Math.max keeps a negative product from
                    // subtracting points.
                    if (level > 0) {
                        totalReward += Math.max(0, level * Config.RANGER_POINT_DEFEAT_MULTIPLIER.get());
                    }
                }

                // Rewards from one event are added in a single call, so the client receives one
                // sync.
                if (totalReward > 0) {
                    RangerPointsManager.addRangerPoints(player, totalReward);
                    Gigaremo.LOGGER.info("[Gigaremo Points] BeatWild: +{} pts to {}", totalReward, player.getName().getString());
                }
            } catch (Throwable t) {
                Gigaremo.LOGGER.error("[Gigaremo Points] BeatWildPixelmonEvent exception: {}", t.toString());
            }
        };

        PixelmonReflectionHelper.invokeSafe(addListener, eventBus, eventClass, consumer);
    }

    private static void registerCapture(Object eventBus, Method addListener) {
        Class<?> eventClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.events.CaptureEvent$SuccessfulCapture");
        if (eventClass == null) return;

        // Pays once for capturing a tracked enraged Pokémon, looked up by the captured Pokémon's
        // getUUID.
        Consumer<Object> consumer = evt -> {
            try {
                Object playerObj = PixelmonReflectionHelper.safeGetField(evt, "player");
                Object pokemonObj = PixelmonReflectionHelper.safeGetField(evt, "pokemon");
                if (!(playerObj instanceof ServerPlayer player)) return;

                Map<UUID, Integer> trackedMap = ENRAGED_POKEMON_BY_PLAYER.get(player.getUUID());
                if (trackedMap == null || trackedMap.isEmpty()) return;

                Method uuidMethod = PixelmonReflectionHelper.safeMethod(pokemonObj.getClass(), "getUUID");
                Object uuidObj = PixelmonReflectionHelper.safeInvoke(pokemonObj, uuidMethod);
                if (!(uuidObj instanceof UUID uuid)) return;

                // Capture consumes the same entry as a defeat, so a Pokémon already paid for by
                // the defeat listener earns nothing here.
                Integer trackedLevel = trackedMap.remove(uuid);
                if (trackedLevel == null) return;
                int level = trackedLevel;

                if (level <= 0) {
                    // Here the fallback level comes from getLevel on the captured Pokémon.
                    Method lvlMethod = PixelmonReflectionHelper.safeMethod(pokemonObj.getClass(), "getLevel");
                    Object lvlObj = PixelmonReflectionHelper.safeInvoke(pokemonObj, lvlMethod);
                    if (lvlObj instanceof Number n) level = n.intValue();
                }

                if (level <= 0) return;

                // Example: level 30 with a capture multiplier of 3 gives 90 points.
                int reward = Math.max(0, level * Config.RANGER_POINT_CAPTURE_MULTIPLIER.get());
                RangerPointsManager.addRangerPoints(player, reward);
                Gigaremo.LOGGER.info("[Gigaremo Points] Capture: +{} pts to {} (Level {})", reward, player.getName().getString(), level);
            } catch (Throwable t) {
                Gigaremo.LOGGER.error("[Gigaremo Points] CaptureEvent exception: {}", t.toString());
            }
        };

        PixelmonReflectionHelper.invokeSafe(addListener, eventBus, eventClass, consumer);
    }

    private static void registerBattleEnd(Object eventBus, Method addListener) {
        Class<?> eventClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.events.battles.BattleEndEvent");
        if (eventClass == null) return;

        // Drops the tracking of every player participant when the battle ends, so unpaid entries
        // do not carry into a later battle.
        Consumer<Object> consumer = evt -> {
            try {
                Object battle = PixelmonReflectionHelper.safeGetField(evt, "battle");
                if (battle == null) return;

                Object partObj = PixelmonReflectionHelper.safeGetField(battle, "participants");
                if (!(partObj instanceof List<?> parts)) return;

                for (Object p : parts) {
                    Object playerObj = PixelmonReflectionHelper.safeGetField(p, "player");
                    if (playerObj instanceof ServerPlayer sp) {
                        ENRAGED_POKEMON_BY_PLAYER.remove(sp.getUUID());
                        Gigaremo.LOGGER.info("[Gigaremo Points] Cleared tracked Pokémon for {} after BattleEndEvent.", sp.getName().getString());
                    }
                }
            } catch (Throwable t) {
                Gigaremo.LOGGER.error("[Gigaremo Points] BattleEndEvent exception: {}", t.toString());
            }
        };

        PixelmonReflectionHelper.invokeSafe(addListener, eventBus, eventClass, consumer);
    }

    private static void registerCleanupEvents(Object eventBus, Method addListener) {
        // Each class that is found gets its own consumer, which drops the whole map of the player
        // in its player field. A class that is not found is skipped.
        String[] cleanupEvents = {
                "com.pixelmonmod.pixelmon.api.events.battles.ForceEndBattleEvent",
                "com.pixelmonmod.pixelmon.api.events.LostToWildPixelmonEvent"
        };

        for (String name : cleanupEvents) {
            Class<?> cls = PixelmonReflectionHelper.safeClass(name);
            if (cls == null) continue;

            Consumer<Object> consumer = evt -> {
                try {
                    Object playerObj = PixelmonReflectionHelper.safeGetField(evt, "player");
                    if (playerObj instanceof ServerPlayer player) {
                        ENRAGED_POKEMON_BY_PLAYER.remove(player.getUUID());
                        // name is the event class name captured for this consumer, so the log
                        // shows which event caused the clear.
                        Gigaremo.LOGGER.info("[Gigaremo Points] Cleared tracked Pokémon for {} due to {}.", player.getName().getString(), name);
                    }
                } catch (Throwable t) {
                    Gigaremo.LOGGER.error("[Gigaremo Points] Cleanup event exception: {}", t.toString());
                }
            };

            PixelmonReflectionHelper.invokeSafe(addListener, eventBus, cls, consumer);
        }
    }
    /**
     * Returns true only when a map was stored for the player; the logout listener uses this to
     * decide whether to log.
     */
    public static boolean clearPlayerData(UUID playerId) {
        return ENRAGED_POKEMON_BY_PLAYER.remove(playerId) != null;
    }

}
