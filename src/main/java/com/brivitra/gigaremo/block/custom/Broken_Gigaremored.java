package com.brivitra.gigaremo.block.custom;

import net.minecraft.world.level.block.Block;

/** What a red Gigaremo E-block leaves behind once it is destroyed. */
public class Broken_Gigaremored extends Block {
    /**
     * All behaviour comes from the properties it is given.
     */
    public Broken_Gigaremored(Properties properties) {
        super(properties);
    }
}
