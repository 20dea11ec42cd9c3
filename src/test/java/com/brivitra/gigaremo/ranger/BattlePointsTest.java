/*
 * Tests RangerPointsBattleHandler through Pixelmon's event bus. battle posts
 * BattleStartedEvent.Post so the handler records the enraged wild Pokémon a player faces, and
 * later beat and capture events pay from that record. A beat or capture therefore pays only after
 * a battle start. Tracking is cleared per player UUID before each test, along with the points
 * TestHost.reset clears.
 */
package com.brivitra.gigaremo.ranger;

import static com.brivitra.gigaremo.TestHost.ranger;
import static com.brivitra.gigaremo.TestHost.scout;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivitra.gigaremo.TestHost;
import com.brivitra.gigaremo.client.ClientRangerData;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.BeatWildPixelmonEvent;
import com.pixelmonmod.pixelmon.api.events.CaptureEvent;
import com.pixelmonmod.pixelmon.api.events.LostToWildPixelmonEvent;
import com.pixelmonmod.pixelmon.api.events.battles.BattleEndEvent;
import com.pixelmonmod.pixelmon.api.events.battles.BattleStartedEvent;
import com.pixelmonmod.pixelmon.api.events.battles.ForceEndBattleEvent;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.PixelmonWrapper;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.WildPixelmonParticipant;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.pixelmonmod.pixelmon.init.registry.EntityRegistration;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import standin.StandInHost;

class BattlePointsTest {
    @BeforeEach
    void reset() {
        TestHost.reset(ranger(), scout());
        RangerPointsBattleHandler.clearPlayerData(ranger().getUUID());
        RangerPointsBattleHandler.clearPlayerData(scout().getUUID());
    }

    @Test
    void beatingAnEnragedWildPokemonPaysItsLevelTimesThree() {
        WildPixelmonParticipant wild = wild(10, true);
        battle(ranger(), wild);

        // Level 10 times 3 gives 30, seen both on the server and in the client copy.
        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(ranger(), wild));

        assertEquals(30, RangerPointsManager.getTotal(ranger()));
        assertEquals(30, RangerPointsManager.getAvailable(ranger()));
        assertEquals(30, ClientRangerData.getTotal());
        assertEquals(30, ClientRangerData.getAvailable());
    }

    @Test
    void capturingPaysTheLevelAtBattleStartTimesFive() {
        WildPixelmonParticipant wild = wild(10, true);
        battle(ranger(), wild);
        // The level changes after the battle starts, yet the capture pays 10 times 5 = 50, not 60,
        // so the level is recorded at battle start.
        pokemonOf(wild).getPokemon().level = 12;

        Pixelmon.EVENT_BUS.post(new CaptureEvent.SuccessfulCapture(ranger(), pokemonOf(wild).getPokemon()));

        assertEquals(50, RangerPointsManager.getTotal(ranger()));
        assertEquals(50, RangerPointsManager.getAvailable(ranger()));
    }

    @Test
    void eachTrackedPokemonPaysOnce() {
        WildPixelmonParticipant first = wild(10, true);
        WildPixelmonParticipant second = wild(20, true);
        // Beating the first (level 10) pays 30 once. Capturing the second (level 20) then pays 20
        // times 5 = 100, for 130 in all. Any later event for either Pokémon pays nothing.
        battle(ranger(), first, second);

        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(ranger(), first));
        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(ranger(), first));
        assertEquals(30, RangerPointsManager.getTotal(ranger()));
        Pixelmon.EVENT_BUS.post(new CaptureEvent.SuccessfulCapture(ranger(), pokemonOf(first).getPokemon()));
        assertEquals(30, RangerPointsManager.getTotal(ranger()), "a capture after the defeat pays nothing");

        Pixelmon.EVENT_BUS.post(new CaptureEvent.SuccessfulCapture(ranger(), pokemonOf(second).getPokemon()));
        assertEquals(130, RangerPointsManager.getTotal(ranger()));
        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(ranger(), second));
        assertEquals(130, RangerPointsManager.getTotal(ranger()));
    }

    @Test
    void onlyEnragedPokemonFacedInBattleArePaidFor() {
        WildPixelmonParticipant calm = wild(10, false);
        battle(ranger(), calm);
        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(ranger(), calm));
        Pixelmon.EVENT_BUS.post(new CaptureEvent.SuccessfulCapture(ranger(), pokemonOf(calm).getPokemon()));
        assertEquals(0, RangerPointsManager.getTotal(ranger()));

        WildPixelmonParticipant enraged = wild(10, true);
        battle(ranger(), enraged, calm);
        // The scout never started a battle with this Pokémon, so the handler has nothing tracked
        // for the scout.
        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(scout(), enraged));
        assertEquals(0, RangerPointsManager.getTotal(scout()), "the scout was not in the battle");
        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(ranger(), calm));
        Pixelmon.EVENT_BUS.post(new CaptureEvent.SuccessfulCapture(ranger(), pokemonOf(calm).getPokemon()));
        assertEquals(0, RangerPointsManager.getTotal(ranger()), "the calm one beside an enraged one pays nothing");
    }

    @Test
    void theEndOfABattleOrALogoutDropsTheTracking() {
        // A controller holding only the player is enough for the handler to drop that player's
        // tracking.
        Consumer<ServerPlayer> battleEnd = p -> Pixelmon.EVENT_BUS.post(new BattleEndEvent(new BattleController(new PlayerParticipant(p))));
        Consumer<ServerPlayer> forceEnd = p -> Pixelmon.EVENT_BUS.post(new ForceEndBattleEvent(p));
        Consumer<ServerPlayer> lost = p -> Pixelmon.EVENT_BUS.post(new LostToWildPixelmonEvent(p));

        // Each way of ending drops the tracking, so the beat and capture after it pay nothing, and
        // the total stays 0 after all three rounds.
        for (Consumer<ServerPlayer> clear : List.of(battleEnd, forceEnd, lost)) {
            WildPixelmonParticipant wild = wild(10, true);
            battle(ranger(), wild);
            clear.accept(ranger());
            Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(ranger(), wild));
            Pixelmon.EVENT_BUS.post(new CaptureEvent.SuccessfulCapture(ranger(), pokemonOf(wild).getPokemon()));
        }
        assertEquals(0, RangerPointsManager.getTotal(ranger()));

        ServerPlayer hiker = StandInHost.login("Hiker", 0);
        WildPixelmonParticipant wild = wild(10, true);
        battle(hiker, wild);
        // Logging out drops the tracking just as an ended battle does.
        StandInHost.logout(hiker);
        Pixelmon.EVENT_BUS.post(new BeatWildPixelmonEvent(hiker, wild));
        assertEquals(0, RangerPointsManager.getTotal(hiker));
    }

    /** A wild participant with one Pokémon of the given level, tagged as a Gigaremo block tags it when enraged. */
    private static WildPixelmonParticipant wild(int level, boolean enraged) {
        PixelmonEntity entity = EntityRegistration.PIXELMON.get().create(TestHost.level());
        entity.getPokemon().level = level;
        if (enraged) entity.addTag("enraged");
        return new WildPixelmonParticipant(new PixelmonWrapper(entity));
    }

    private static PixelmonEntity pokemonOf(WildPixelmonParticipant wild) {
        // wild puts a single Pokémon in each participant, so index 0 is that Pokémon.
        return wild.controlledPokemon.get(0).getEntity();
    }

    private static void battle(ServerPlayer player, BattleParticipant... wild) {
        // The player goes first, followed by the wild participants in the order given.
        BattleParticipant[] all = new BattleParticipant[wild.length + 1];
        all[0] = new PlayerParticipant(player);
        System.arraycopy(wild, 0, all, 1, wild.length);
        Pixelmon.EVENT_BUS.post(new BattleStartedEvent.Post(new BattleController(all)));
    }
}
