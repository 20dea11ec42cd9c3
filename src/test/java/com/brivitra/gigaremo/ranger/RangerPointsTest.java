/*
 * Tests the Ranger Points feature from three sides: the rangerpoints command run through the
 * server's command dispatcher, the login event that pushes stored points to ClientRangerData, and
 * RangerPointsManager's rules that keep available points between zero and the total. The last test
 * checks that refused commands leave the points unchanged.
 */
package com.brivitra.gigaremo.ranger;

import static com.brivitra.gigaremo.TestHost.lastMessage;
import static com.brivitra.gigaremo.TestHost.ranger;
import static com.brivitra.gigaremo.TestHost.run;
import static com.brivitra.gigaremo.TestHost.scout;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivitra.gigaremo.TestHost;
import com.brivitra.gigaremo.client.ClientRangerData;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class RangerPointsTest {
    @BeforeEach
    void reset() {
        // Every test starts from TestHost.reset with both players. The first test's 50 + 50 giving
        // a total of 100 shows that this reset leaves their points at zero.
        TestHost.reset(ranger(), scout());
    }

    @Test
    void anOperatorAwardsPointsByCommandAndTheClientHoldsThem() throws Exception {
        run(ranger(), "rangerpoints add 50");
        // Each add raises the total and the available points together (0 → 50 → 100). The
        // ClientRangerData asserts show that the command also updates the client's copy.
        run(ranger(), "rangerpoints add 50");
        assertEquals("Ranger now has 100 available Ranger Points (Total: 100)", lastMessage(ranger()));
        assertEquals(100, ClientRangerData.getTotal());
        assertEquals(100, ClientRangerData.getAvailable());

        run(ranger(), "rangerpoints show");
        assertEquals("Ranger: Total = 100, Available = 100 Ranger Points", lastMessage(ranger()));
        // The command returns 2, which matches the two players that @a can select here. The last
        // message names Scout, so Scout is handled after Ranger.
        assertEquals(2, run(ranger(), "rangerpoints settotal 40 @a"));
        // Scout had no points, so setting the total to 40 leaves Scout's available points at 0.
        // Setting a total grants no available points.
        assertEquals("Scout's total Ranger Points set to 40 (Available: 0)", lastMessage(ranger()));
        run(scout(), "rangerpoints showavailable");
        assertEquals("Scout: Available Ranger Points = 0", lastMessage(scout()));
    }

    @Test
    void aLoginSendsTheStoredPointsToTheClient() {
        RangerPointsManager.setTotal(ranger(), 70);
        // The client copy is zeroed so that the 70 read below can only have come from the login
        // event.
        ClientRangerData.set(0, 0);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(ranger()));
        assertEquals(70, ClientRangerData.getTotal());
        // Available stays 0 because setTotal alone never added any.
        assertEquals(0, ClientRangerData.getAvailable());
    }

    @Test
    void theManagerKeepsAvailableWithinTheTotal() {
        ServerPlayer p = ranger();
        // Worked example: the total is -5 and available is 0. Adding 10 makes the total 5, and
        // available rises by 5, not 10.
        RangerPointsManager.setTotal(p, -5);
        RangerPointsManager.addRangerPoints(p, 10);
        assertEquals(5, RangerPointsManager.getTotal(p));
        assertEquals(5, RangerPointsManager.getAvailable(p), "only the gain above zero becomes available");

        // From a total of 5 with 5 available, adding -20 gives a total of -15. Available stops at
        // 0 instead of going negative.
        RangerPointsManager.addRangerPoints(p, -20);
        assertEquals(-15, RangerPointsManager.getTotal(p));
        assertEquals(0, RangerPointsManager.getAvailable(p));

        RangerPointsManager.setAvailable(p, 30);
        assertEquals(30, RangerPointsManager.getTotal(p), "available above the total lifts the total");
        assertEquals(30, RangerPointsManager.getAvailable(p));

        // These writes go straight to the stored tag under "gigaremo", bypassing the manager. The
        // asserts therefore show that clamping happens again on every read, not only on writes: 50
        // reads as the total of 30, and -3 reads as 0.
        CompoundTag root = p.getPersistentData().getCompound("gigaremo");
        root.putInt("RangerPointsAvailable", 50);
        assertEquals(30, RangerPointsManager.getAvailable(p), "reads clamp to the total");
        root.putInt("RangerPointsAvailable", -3);
        assertEquals(0, RangerPointsManager.getAvailable(p));
    }

    @Test
    void theDispatcherRefusesWhatTheGameRefuses() {
        // Scout cannot use the add node, so the dispatcher skips it. Scout gets the same message
        // as for a command that doesn't exist.
        CommandSyntaxException notOp = assertThrows(CommandSyntaxException.class, () -> run(scout(), "rangerpoints add 5"));
        assertEquals("Unknown or incomplete command", notOp.getMessage());
        assertThrows(CommandSyntaxException.class, () -> run(scout(), "rangerpoints show Ranger"));
        assertEquals(0, RangerPointsManager.getTotal(scout()));

        // Both the message and the refusal come from the setavailable argument's lower bound of 0.
        CommandSyntaxException negative = assertThrows(CommandSyntaxException.class, () -> run(ranger(), "rangerpoints setavailable -1"));
        assertEquals("Integer must not be less than 0, found -1", negative.getMessage());
        assertThrows(CommandSyntaxException.class, () -> run(ranger(), "rangerpoints add 5 Nobody"));

        // This source is named "Server" and has permission level 4. It gives no player name, and
        // show still throws a CommandSyntaxException; any other exception type would fail the
        // assert.
        CommandSourceStack console = new CommandSourceStack(TestHost.server(), null, "Server", 4);
        assertThrows(CommandSyntaxException.class, () -> TestHost.server().getCommands().getDispatcher().execute("rangerpoints show", console));
        assertEquals(0, RangerPointsManager.getTotal(ranger()));
    }
}
