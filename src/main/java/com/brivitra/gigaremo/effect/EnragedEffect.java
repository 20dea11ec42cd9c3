/*
 * Defines a neutral status effect with a fixed display colour whose per-tick hook is switched off,
 * so applying it does nothing each tick.
 */
package com.brivitra.gigaremo.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class EnragedEffect extends MobEffect {

    public EnragedEffect() {
        super(MobEffectCategory.NEUTRAL, 0x4B0082);
    }

    // Prevent the engine from calling applyEffectTick every tick.
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }
}
