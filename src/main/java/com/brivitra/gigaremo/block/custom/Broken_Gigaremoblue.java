package com.brivitra.gigaremo.block.custom;

import net.minecraft.world.level.block.Block;

/** What a blue Gigaremo E-block leaves behind once it is destroyed. */
public class Broken_Gigaremoblue extends Block {
    /**
     * All behaviour comes from the properties it is given.
     */
    public Broken_Gigaremoblue(Properties properties) {
        super(properties);
    }
}
