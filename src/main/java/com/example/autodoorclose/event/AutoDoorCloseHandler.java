/*
 * Listens for server-side main-hand right-clicks on blocks with an OPEN property. It records the
 * open state before the click, then queues a task that rereads it once the click has taken effect.
 * An open transition starts a close timer in DoorCloseTickHandler, and a close transition stops
 * it.
 */
package com.example.autodoorclose.event;

import com.example.autodoorclose.AutoDoorClose;

import net.minecraft.core.BlockPos;
import net.minecraft.server.TickTask;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class AutoDoorCloseHandler {

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Right-click fires once per hand, so ignoring the off hand avoids queuing two tasks for
        // one click.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Level level = event.getLevel();
        // Timers are kept and checked only on the server, which also owns the task queue used
        // below.
        if (level.isClientSide) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        if (!isDoor(state)) {
            return;
        }

        // Captured before the click applies, so the queued task can compare before and after:
        // false then true means the door was just opened.
        boolean isCurrentlyOpen = isOpen(state);

        // Queue for after this click on the server thread to get updated state
        level.getServer().tell(new TickTask(level.getServer().getTickCount(), () -> {
            BlockState newState = level.getBlockState(pos);
            // The block may have been broken or replaced before the task runs.
            if (!isDoor(newState)) {
                return;
            }

            boolean isNowOpen = isOpen(newState);

            // If the click left the state unchanged, neither branch runs.
            if (!isCurrentlyOpen && isNowOpen) {
                // Door was just opened
                DoorCloseTickHandler.trackDoor(pos, level);
                AutoDoorClose.LOGGER.debug("Door opened at {}, starting timer", pos);
            } else if (isCurrentlyOpen && !isNowOpen) {
                // Door was just closed
                DoorCloseTickHandler.untrackDoor(pos);
                AutoDoorClose.LOGGER.debug("Door closed at {}, stopping timer", pos);
            }
        }));
    }

    private static boolean isDoor(BlockState state) {
        // Counts any block with an OPEN property, which is broader than the tick handler's class
        // check; that handler drops such entries on its next tick.
        return state.hasProperty(BlockStateProperties.OPEN);
    }

    private static boolean isOpen(BlockState state) {
        // Called only after isDoor, because getValue throws when the state lacks OPEN.
        return state.getValue(BlockStateProperties.OPEN);
    }
}
