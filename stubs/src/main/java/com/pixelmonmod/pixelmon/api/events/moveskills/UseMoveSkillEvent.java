// Stand-in for Pixelmon's UseMoveSkillEvent: only what the gigaremo mod looks up (moveSkill, pixelmon, data).
package com.pixelmonmod.pixelmon.api.events.moveskills;

import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import net.neoforged.bus.api.Event;

public class UseMoveSkillEvent extends Event {
    public final MoveSkill moveSkill;
    public final PixelmonEntity pixelmon;
    /** The target: a Tuple&lt;BlockPos, Direction&gt; for a block, or an Entity. */
    public final Object data;

    public UseMoveSkillEvent(MoveSkill moveSkill, PixelmonEntity pixelmon, Object data) {
        this.moveSkill = moveSkill;
        this.pixelmon = pixelmon;
        this.data = data;
    }
}
