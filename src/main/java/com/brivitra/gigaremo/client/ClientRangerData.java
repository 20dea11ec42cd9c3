/*
 * Client-side static store for Ranger points, with no synchronisation between fields.
 */
package com.brivitra.gigaremo.client;

/** Client-side cache for Ranger shop points (available/total). */
public final class ClientRangerData {
    private ClientRangerData() {}

    private static int total = 0;
    private static int available = 0;

    public static void set(int totalVal, int availableVal) {
        total = Math.max(0, totalVal);
        // Clamps against the already-clamped total, so set(5, 9) stores 5 and 5.
        available = Math.max(0, Math.min(availableVal, total));
    }

    public static int getTotal() { return total; }
    public static int getAvailable() { return available; }
}
