/*
 * Declares the mod's configuration options on one shared NeoForge ModConfigSpec builder and builds
 * the spec from them. Each static field calls define, defineInRange or defineEnum on BUILDER as
 * the class initializes, in source order. The block entities read the returned handles with get()
 * on every tick.
 */
package com.brivitra.gigaremo;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    /**
     * Static fields initialize top to bottom, so every define call reaches this builder before
     * SPEC calls build(). SPEC must therefore stay the last field.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The block entities inflate the block's 1x1x1 box by this amount on every side. The default
     * 24 gives a cube 49 blocks wide centred on the block.
     */
    public static final ModConfigSpec.IntValue ENRAGE_COMMAND_RADIUS = BUILDER
            .comment("Gigaremo effect range.",
                     "10 to 60, default 24")
            .defineInRange("enrageCommandRadius", 24, 10, 60);

    /**
     * This is passed as the visible-particles flag when an ENRAGED effect is created. Changing it
     * does not alter effects that entities already have.
     */
    public static final ModConfigSpec.BooleanValue ENRAGED_PIXELMON_PARTICLES = BUILDER
            .comment("When enraged, Pixelmon will emit particles. (default: false)")
            .define("enragedPixelmonParticles", false);

    public static final ModConfigSpec.BooleanValue LIGHTNING_ROD_PROTECTION = BUILDER
    		.comment("Lightning Rods will intercept Lightning Bolt Move Skill strikes within 5 blocks of them. (default: false)")
            .define("lightningRodProtection", false); 
    /**
     * The blue block entity checks the strongest signal at both of its halves. A signal of 9 or 11
     * does nothing.
     */
    public static final ModConfigSpec.BooleanValue BLUE_REDSTONE_DESTRUCTION = BUILDER
    		.comment("Destroy Blue Gigaremo when receiving a redstone signal strength of exactly 10. (default: false)")
    		.define("blueRedstoneDestruction", false);  
    public static final ModConfigSpec.BooleanValue WATERLOGGED_PROTECTION = BUILDER
    		.comment("Waterlogging Green Gigaremo will protect them from the Ignite Move Skill. (default: false)")
    		.define("waterloggedProtection", false);
    public static final ModConfigSpec.BooleanValue GREEN_IGNITION_DESTRUCTION = BUILDER
    		.comment("Destroy Green Gigaremo if not waterlogged and ignited by flint and steel, flaming arrow, blaze fireball, etc. (default: false)")
    		.define("greenIgnitionDestruction", false);
    /**
     * The red block entity reads only the upper half's WATERLOGGED flag for this check.
     */
    public static final ModConfigSpec.BooleanValue RED_WATERLOG_DESTRUCTION = BUILDER
    		.comment("Destroy Red Gigaremo when fully waterlogged. (default: false)")
    		.define("redWaterlogDestruction", false);
    public static final ModConfigSpec.BooleanValue YELLOW_REDUCED_RESISTANCE = BUILDER
    		.comment("Make Yellow Gigaremo vulnerable to explosions. (default: false)")
    		.define("yellowReducedResistance", false);
    
    /**
     * Unlike the capture multiplier below, this range goes down to -10, so a negative multiplier
     * is an accepted value.
     */
    public static final ModConfigSpec.IntValue RANGER_POINT_DEFEAT_MULTIPLIER = BUILDER
    		.comment("Multiplier for Ranger Points gained from defeating Enraged Pixelmon. (default 3)")
    		.defineInRange("rangerPointDefeatMultiplier", 3, -10, 20);
    public static final ModConfigSpec.IntValue RANGER_POINT_CAPTURE_MULTIPLIER = BUILDER
    		.comment("Multiplier for Ranger Points gained from capturing Enraged Pixelmon. (default 5)")
    		.defineInRange("rangerPointCaptureMultiplier", 5, 1, 20);
    
    // Tier thresholds based on Total Ranger Points.
    public static final ModConfigSpec.IntValue RANGER_TIER_REFUSE_BELOW = BUILDER
    		.comment("Players with Total Ranger Points below this value are seen as criminals by the Ranger Union. (default: -500)")
    		.defineInRange("rangerTierRefuseBelow", -500, -100000, 10000);
    /**
     * Each tier bound is checked only against its own range. The spec never compares one tier's
     * value with another's.
     */
    public static final ModConfigSpec.IntValue RANGER_TIER1_MIN = BUILDER
    		.comment("Players with at least this many Total Ranger Points are seen as regular citizens by the Ranger Union. (default: -499)")
    		.defineInRange("rangerTier1Min", -499, -5000, 100000);
    public static final ModConfigSpec.IntValue RANGER_TIER2_MIN = BUILDER
    		.comment("Players with at least this many Total Ranger Points are seen as Junior Rangers by the Ranger Union. (default: 1000)")
    		.defineInRange("rangerTier2Min", 1000, 0, 100000);
    public static final ModConfigSpec.IntValue RANGER_TIER3_MIN = BUILDER
    		.comment("Players with at least this many Total Ranger Points are seen as Rangers by the Ranger Union. (default: 3000)")
    		.defineInRange("rangerTier3Min", 3000, 0, 100000);
    public static final ModConfigSpec.IntValue RANGER_TIER4_MIN = BUILDER
    		.comment("Players with at least this many Total Ranger Points are seen as Senior Rangers by the Ranger Union. (default: 7000)")
    		.defineInRange("rangerTier4Min", 7000, 0, 100000);
    
    public enum StructureGenerationMode {
        FULL,
        VILLAGES,
        NONE
    }

    public static final ModConfigSpec.EnumValue<StructureGenerationMode> STRUCTURE_GENERATION_MODE = BUILDER
            .comment("Controls modded structure generation.",
                     "FULL = All mod structures spawn",
                     "VILLAGES = Only village Ranger Stations spawn",
                     "NONE = No mod structures spawn")
            .defineEnum("structureGenerationMode", StructureGenerationMode.VILLAGES);

    /**
     * This field is package-private, so it can only be used from within this package.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
