package com.example.autodoorclose.event;

import com.example.autodoorclose.AutoDoorClose;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Holds one open-door timer per position and closes each door once its delay has passed, checked
 * after every server level tick.
 */
public class DoorCloseTickHandler {

    // Thread-safe map for tracking open doors
    private static final Map<BlockPos, DoorTimer> openDoors = new ConcurrentHashMap<>();

    // Close after 7 seconds (140 ticks)
    private static final long CLOSE_DELAY_TICKS = 140;

    // Radius to search for connected doors (in blocks)
    private static final int SEARCH_RADIUS = 1;

    /**
     * openTime is the level's game time when tracking started. level is needed because the same
     * BlockPos can exist in every dimension.
     */
    private record DoorTimer(long openTime, Level level, BlockState originalState) {
    }

    /**
     * Track a door when it's opened.
     */
    public static void trackDoor(BlockPos pos, Level level) {
        // A mutable position used as a map key could change after insertion and break lookup.
        BlockPos immutablePos = pos.immutable();
        BlockState state = level.getBlockState(pos);

        // If this is the upper half of a door, track the lower half
        if (state.getBlock() instanceof DoorBlock && state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            DoubleBlockHalf half = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF);
            // The upper half is remapped to the lower half, so both halves of one door share one
            // key.
            if (half == DoubleBlockHalf.UPPER) {
                pos = pos.below();
                immutablePos = pos.immutable();
                state = level.getBlockState(pos);
            }
        }

        // put replaces any earlier timer, so reopening an open door restarts the countdown.
        openDoors.put(immutablePos, new DoorTimer(level.getGameTime(), level, state));
        AutoDoorClose.LOGGER.debug("Tracking open door at {}, will close in {} ticks", pos, CLOSE_DELAY_TICKS);
    }

    /**
     * Untrack a door when it's closed normally.
     */
    public static void untrackDoor(BlockPos pos) {
        openDoors.remove(pos.immutable());
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        Level level = event.getLevel();
        if (level.isClientSide) {
            return;
        }

        long currentTime = level.getGameTime();

        openDoors.entrySet().removeIf(entry -> {
            BlockPos pos = entry.getKey();
            DoorTimer timer = entry.getValue();

            // Skip if different level
            if (timer.level != level) {
                return false;
            }

            // Check if door still exists and is still open
            if (!level.isLoaded(pos)) {
                return true; // Remove from tracking
            }

            BlockState state = level.getBlockState(pos);
            if (!isDoor(state)) {
                return true; // Block changed, remove from tracking
            }

            if (!isOpen(state)) {
                return true; // Already closed, remove
            }

            // Check if enough time has passed
            if (currentTime - timer.openTime >= CLOSE_DELAY_TICKS) {
                // Close this door and any connected doors
                closeDoorAndLinked(level, pos, state);
                AutoDoorClose.LOGGER.debug("Auto-closed door at {} after {} ticks", pos, CLOSE_DELAY_TICKS);
                return true; // Remove from tracking
            }

            return false; // Keep tracking
        });
    }

    private static boolean isDoor(BlockState state) {
        Block block = state.getBlock();
        return block instanceof DoorBlock ||
                block instanceof TrapDoorBlock ||
                block instanceof FenceGateBlock;
    }

    private static boolean isOpen(BlockState state) {
        if (!state.hasProperty(BlockStateProperties.OPEN)) {
            return false;
        }
        return state.getValue(BlockStateProperties.OPEN);
    }

    /**
     * Close a door and any connected doors of the same type.
     */
    private static void closeDoorAndLinked(Level level, BlockPos pos, BlockState state) {
        // Close the main door
        closeSingleDoor(level, pos, state);

        // Find and close connected doors
        closeLinkedDoors(level, pos, state);
    }

    /**
     * Close a single door, handling double-height doors.
     */
    private static void closeSingleDoor(Level level, BlockPos pos, BlockState state) {
        if (!state.hasProperty(BlockStateProperties.OPEN)) {
            return;
        }

        // Set to closed
        level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, false), Block.UPDATE_ALL);

        // If it's a door, also close the other half
        if (state.getBlock() instanceof DoorBlock && state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            DoubleBlockHalf half = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF);
            // The other half is found from this half's DOUBLE_BLOCK_HALF value.
            BlockPos otherHalfPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            BlockState otherState = level.getBlockState(otherHalfPos);
            if (otherState.hasProperty(BlockStateProperties.OPEN)) {
                level.setBlock(otherHalfPos, otherState.setValue(BlockStateProperties.OPEN, false), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Search for and close open doors adjacent to this one.
     * Two doors are "connected" if they are adjacent, of the same block class
     * and the neighbour is currently open.
     */
    private static void closeLinkedDoors(Level level, BlockPos centerPos, BlockState centerState) {
        Block centerBlock = centerState.getBlock();

        // Determine search range based on block type
        int yRange = centerBlock instanceof DoorBlock ? 1 : 0;

        // Search adjacent positions for doors of the same type
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dy = -yRange; dy <= yRange; dy++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    // Skip the center position
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }

                    BlockPos checkPos = centerPos.offset(dx, dy, dz);
                    // This skips unloaded positions rather than reading block states there.
                    if (!level.isLoaded(checkPos)) {
                        continue;
                    }

                    BlockState checkState = level.getBlockState(checkPos);

                    // Must be a door-like block and currently open
                    if (!isDoor(checkState) || !isOpen(checkState)) {
                        continue;
                    }

                    // Must be same block class (Door, Trapdoor, or FenceGate)
                    Block checkBlock = checkState.getBlock();
                    // This is an exact class match, so a trapdoor next to a door never links.
                    if (checkBlock.getClass() != centerBlock.getClass()) {
                        continue;
                    }

                    // This is a linked door - close it
                    closeSingleDoor(level, checkPos, checkState);
                    // This drops any timer of the neighbour so it does not fire again.
                    // ConcurrentHashMap allows this removal while removeIf is iterating.
                    untrackDoor(checkPos);
                    AutoDoorClose.LOGGER.debug("Auto-closed linked door at {}", checkPos);
                }
            }
        }
    }
}
