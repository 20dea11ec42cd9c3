// Stand-in for Minecraft 1.21.1's LightningBolt: an entity placed where it strikes.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * No strike effects here; the game's bolt ticks, sets fire and hurts.
 */
public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }
}
