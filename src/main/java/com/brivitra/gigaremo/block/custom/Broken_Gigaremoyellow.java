package com.brivitra.gigaremo.block.custom;

import net.minecraft.world.level.block.Block;

/** What a yellow Gigaremo E-block leaves behind once it is destroyed. */
public class Broken_Gigaremoyellow extends Block {
    /**
     * All behaviour comes from the properties it is given.
     */
    public Broken_Gigaremoyellow(Properties properties) {
        super(properties);
    }
}
