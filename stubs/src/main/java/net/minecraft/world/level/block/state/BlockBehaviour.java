// Stand-in for Minecraft 1.21.1's BlockBehaviour: the block hooks the gigaremo mod overrides, and Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public abstract class BlockBehaviour {
    protected final Properties properties;

    /**
     * Only stores the properties, where the game's constructor also copies settings such as
     * explosion resistance and sound into the block.
     */
    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    /** Removes the block entity of a block that is replaced by another block. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.getBlock() instanceof EntityBlock && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    public static class Properties {
        public float destroyTime;
        public float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean canOcclude = true;
        SoundType soundType = SoundType.STONE;

        public static Properties of() { return new Properties(); }

        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
    }
}
