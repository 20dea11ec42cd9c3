// Stand-in for NeoForge 21.1's FMLCommonSetupEvent: keeps the work enqueued for the loader to run after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        // The returned future never completes in this stub, unlike NeoForge, which completes it
        // once the task has run.
        return new CompletableFuture<>();
    }

    public List<Runnable> getEnqueuedWork() { return work; }
}
