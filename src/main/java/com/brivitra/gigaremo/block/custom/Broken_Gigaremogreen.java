package com.brivitra.gigaremo.block.custom;

import net.minecraft.world.level.block.Block;

/** What a green Gigaremo E-block leaves behind once it is destroyed. */
public class Broken_Gigaremogreen extends Block {
    /**
     * All behaviour comes from the properties it is given.
     */
    public Broken_Gigaremogreen(Properties properties) {
        super(properties);
    }
}
