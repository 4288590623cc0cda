/*
 * Runs the mod through ExampleHost in the game's order: place a block, click it (event, then
 * toggle), then tick time and check which blocks are closed. The mod is loaded once for the class
 * and its handlers stay on the shared game bus, while each test gets a new server Level because
 * JUnit makes a new instance per test. setOpen changes a block without posting any event, so the
 * tests use it to open or close things without starting or stopping a count. Several tests check
 * that other levels, client clicks, off-hand clicks and unloaded chunks leave a door alone.
 */
package com.example.autodoorclose;

import static com.example.autodoorclose.ExampleHost.click;
import static com.example.autodoorclose.ExampleHost.place;
import static com.example.autodoorclose.ExampleHost.setOpen;
import static com.example.autodoorclose.ExampleHost.tick;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.OPEN;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoDoorCloseTest {
    /**
     * Holds what loading printed to standard error, for loadRunsTheSetupListeners to search.
     */
    private static String setupLog;
    private final Level level = new Level(false, new MinecraftServer());

    // The game constructs the mod once; its handlers sit on the static game bus.
    @BeforeAll
    static void loadMod() {
        // Standard error is sent to a buffer only while the mod loads and is restored in finally,
        // so a throwing load still puts it back.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            ExampleHost.loadMod();
        } finally {
            System.setErr(err);
        }
        setupLog = log.toString();
    }

    /**
     * Places a closed block and opens it with a main-hand click, the one path that posts the
     * interaction event; for a door the lower half's position is returned.
     */
    private BlockPos opened(String kind, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        place(level, kind, pos);
        click(level, pos, InteractionHand.MAIN_HAND);
        return pos;
    }

    private boolean isOpen(BlockPos pos) {
        return level.getBlockState(pos).getValue(OPEN);
    }

    @Test
    void loadRunsTheSetupListeners() {
        assertTrue(setupLog.contains("AutoDoorClose common setup"), setupLog);
        assertTrue(setupLog.contains("AutoDoorClose client setup"), setupLog);
    }

    @Test
    void openedDoorClosesBothHalvesAfter140Ticks() {
        BlockPos door = opened("door", 0, 64, 0);
        // The click ends at game time 0, so these ticks run times 1 to 139 and the next one, time
        // 140, is the first that closes the door.
        tick(level, 139);
        assertTrue(isOpen(door));
        tick(level, 1);
        assertFalse(isOpen(door));
        assertFalse(isOpen(door.above()));
    }

    @Test
    void closingByClickStopsTheTimer() {
        BlockPos door = opened("door", 0, 64, 0);
        click(level, door, InteractionHand.MAIN_HAND);
        // The second click closes the door through the event; setOpen then reopens it with no
        // event, so no count is running and it stays open past 140 ticks.
        setOpen(level, door, true);
        tick(level, 150);
        assertTrue(isOpen(door));
    }

    @Test
    void trapdoorsAndFenceGatesCloseToo() {
        BlockPos trapdoor = opened("trapdoor", 0, 64, 0);
        BlockPos gate = opened("gate", 5, 64, 0);
        tick(level, 140);
        assertFalse(isOpen(trapdoor));
        assertFalse(isOpen(gate));
    }

    @Test
    void adjacentDoorsOfTheSameClassCloseTogether() {
        // The map visits the second door's timer before the first door's, so only the untracking drops it.
        BlockPos first = opened("door", 1, 64, 0);
        // first opens at time 0 and second opens next to it at time 10, so after 130 more ticks
        // only first has reached 140, yet second closes with it.
        tick(level, 10);
        BlockPos second = opened("door", 0, 64, 0);
        BlockPos trapdoor = opened("trapdoor", 1, 64, 1);
        tick(level, 130);
        assertFalse(isOpen(first));
        assertFalse(isOpen(second));
        assertFalse(isOpen(second.above()));
        assertTrue(isOpen(trapdoor));
        // second's own count would end at time 150; reopening it silently at 140 and ticking 10
        // more leaves it open, so its timer went when first closed it.
        setOpen(level, second, true);
        tick(level, 10);
        assertTrue(isOpen(second));
    }

    @Test
    void offHandAndClientSideClicksStartNothing() {
        BlockPos offHand = new BlockPos(5, 64, 0);
        place(level, "door", offHand);
        // The off-hand click still opens the door through the block's own use, so this door is
        // open but has no count.
        click(level, offHand, InteractionHand.OFF_HAND);
        BlockPos door = opened("door", 0, 64, 0);
        // A timer from the client's door at the same spot would take this door's place.
        Level client = new Level(true, new MinecraftServer());
        place(client, "door", door);
        click(client, door, InteractionHand.MAIN_HAND);
        tick(level, 140);
        assertTrue(isOpen(offHand));
        assertFalse(isOpen(door));
    }

    @Test
    void upperHalfCountsAsTheDoorAndReopeningRestartsTheCount() {
        BlockPos door = new BlockPos(0, 64, 0);
        place(level, "door", door);
        // The upper-half click opens the door and the lower-half click closes it, so that count
        // stops; setOpen reopens it silently.
        click(level, door.above(), InteractionHand.MAIN_HAND);
        click(level, door, InteractionHand.MAIN_HAND);
        setOpen(level, door, true);
        BlockPos gate = opened("gate", 5, 64, 0);
        tick(level, 50);
        setOpen(level, gate, false);
        // Closing the gate silently at time 50 and clicking it open again restarts its count: it
        // is still open at 140 and closed by 190, which is 50 + 140.
        click(level, gate, InteractionHand.MAIN_HAND);
        tick(level, 90);
        assertTrue(isOpen(door));
        assertTrue(isOpen(gate));
        tick(level, 50);
        assertFalse(isOpen(gate));
    }

    @Test
    void goneClosedOrNonDoorBlocksAreDroppedAndLeftOpen() {
        BlockPos gone = opened("door", 0, 64, 0);
        BlockPos closed = opened("trapdoor", 3, 64, 0);
        BlockPos replaced = opened("gate", 5, 64, 0);
        level.setBlock(gone, new Block().defaultBlockState(), 3);
        setOpen(level, closed, false);
        level.setBlock(replaced, new Block(OPEN).defaultBlockState().setValue(OPEN, true), 3);
        // One tick lets each gone, closed or replaced block be seen and dropped; reopening the
        // first two silently and running 139 more ticks, which is 140 in all, leaves all three
        // open.
        tick(level, 1);
        place(level, "door", gone);
        setOpen(level, gone, true);
        setOpen(level, closed, true);
        tick(level, 139);
        assertTrue(isOpen(gone));
        assertTrue(isOpen(closed));
        assertTrue(isOpen(replaced));
    }

    @Test
    void doorsInUnloadedChunksAreLeftAlone() {
        // x 15 and x 16 fall in different chunks (15 >> 4 is 0, 16 >> 4 is 1), so unloading the
        // second leaves the first loaded.
        BlockPos door = opened("door", 15, 64, 0);
        BlockPos unloaded = opened("door", 16, 64, 0);
        level.unloadChunk(unloaded);
        tick(level, 140);
        assertFalse(isOpen(door));
        assertTrue(isOpen(unloaded));
    }

    @Test
    void aLevelClosesOnlyItsOwnDoors() {
        BlockPos door = opened("door", 0, 64, 0);
        // Ticking a different server level 140 times leaves this door open, and this level still
        // needs its own 140 ticks.
        tick(new Level(false, new MinecraftServer()), 140);
        assertTrue(isOpen(door));
        tick(level, 140);
        assertFalse(isOpen(door));
    }
}
