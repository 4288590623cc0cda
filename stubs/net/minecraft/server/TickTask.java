// Stand-in for Minecraft, which supplies this type in the game.
package net.minecraft.server;

public record TickTask(int tick, Runnable task) implements Runnable {
    public void run() {
        task.run();
    }
}
