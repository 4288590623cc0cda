// Stand-in for Minecraft, which supplies this type in the game.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private static final BlockState EMPTY = new Block().defaultBlockState();
    public final boolean isClientSide;
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<List<Integer>> unloadedChunks = new HashSet<>();
    private long gameTime;

    public Level(boolean isClientSide, MinecraftServer server) {
        this.isClientSide = isClientSide;
        this.server = server;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, EMPTY);
    }

    /**
     * The flags are ignored and nothing is notified in this stub, unlike Minecraft, where flag 3
     * updates neighbours and clients and the call returns a boolean.
     */
    public void setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public boolean isLoaded(BlockPos pos) {
        return !unloadedChunks.contains(chunk(pos));
    }

    public void unloadChunk(BlockPos pos) {
        unloadedChunks.add(chunk(pos));
    }

    private static List<Integer> chunk(BlockPos pos) {
        return List.of(pos.x() >> 4, pos.z() >> 4);
    }

    public MinecraftServer getServer() {
        return server;
    }
}
