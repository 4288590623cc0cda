// Stand-in for NeoForge, which supplies this type in the game.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class PlayerInteractEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final InteractionHand hand;

    /**
     * Takes the level directly, whereas NeoForge builds the event from a Player and reads the
     * level from that player.
     */
    protected PlayerInteractEvent(Level level, BlockPos pos, InteractionHand hand) {
        this.level = level;
        this.pos = pos;
        this.hand = hand;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Level level, BlockPos pos, InteractionHand hand) {
            super(level, pos, hand);
        }
    }
}
