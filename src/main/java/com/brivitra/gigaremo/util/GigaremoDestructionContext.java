package com.brivitra.gigaremo.util;

/**
 * Global flag guarding against re-entrant destruction processing.
 * Use begin() before processing and end() in finally.
 */
public final class GigaremoDestructionContext {

    /**
     * A single plain static flag with no synchronization and no nesting count; one end() clears it
     * however many begin() calls succeeded.
     */
    private static boolean isProcessing = false;

    private GigaremoDestructionContext() {}

    /**
     * Try to start processing. Returns true if processing was not already active.
     */
    public static boolean begin() {
        // A nested call gets false and must skip its processing, and must not call end().
        if (isProcessing) {
            return false;
        }
        isProcessing = true;
        return true;
    }

    /** Call in finally after processing. */
    public static void end() {
        isProcessing = false;
    }

    /** Whether processing is currently active. */
    public static boolean isActive() {
        return isProcessing;
    }
}
