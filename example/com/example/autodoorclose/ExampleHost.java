// Example host: plays the game's part around the mod, since Minecraft and NeoForge can't be had here.
package com.example.autodoorclose;

import static java.lang.Integer.parseInt;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.DOUBLE_BLOCK_HALF;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.OPEN;
import static net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER;
import static net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Reads commands from standard input, one per line: "tick N", "click x y z" with an optional
 * "off", or a kind ("door", "trapdoor", "gate") followed by x y z.
 */
public class ExampleHost {

    /** Loads the mod as the loader does: a mod bus, the constructor, the setup events. */
    static void loadMod() {
        // The bus is local and handed only to the mod's constructor, so the setup events reach
        // just the listeners that constructor registered on it.
        IEventBus modBus = BusBuilder.builder().build();
        new AutoDoorClose(modBus);
        // Posted after construction, so listeners added in the constructor are already in place;
        // common setup comes before client setup.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    /** Places a closed door (two blocks high), trapdoor or gate. */
    static void place(Level level, String kind, BlockPos pos) {
        // An unknown kind throws before anything is placed, and main does not catch it, so a bad
        // command word ends the run.
        Block block = switch (kind) {
            case "door" -> new DoorBlock();
            case "trapdoor" -> new TrapDoorBlock();
            case "gate" -> new FenceGateBlock();
            default -> throw new IllegalArgumentException(kind);
        };
        // The default state is closed and, for a door, the lower half, because OPEN defaults to
        // false and DOUBLE_BLOCK_HALF defaults to LOWER.
        level.setBlock(pos, block.defaultBlockState(), 3);
        if (block instanceof DoorBlock) {
            // The upper half goes one block up with its half flipped, so setOpen can reach the
            // partner from either half.
            level.setBlock(pos.above(), block.defaultBlockState().setValue(DOUBLE_BLOCK_HALF, UPPER), 3);
        }
    }

    /** Opens or closes the block, and a door's other half, as its own use or redstone does. */
    static void setOpen(Level level, BlockPos pos, boolean open) {
        BlockState state = level.getBlockState(pos);
        level.setBlock(pos, state.setValue(OPEN, open), 3);
        if (state.getBlock() instanceof DoorBlock) {
            // A lower half at (0,64,0) finds its partner at (0,65,0), and a click on (0,65,0)
            // reaches back down to (0,64,0).
            BlockPos other = state.getValue(DOUBLE_BLOCK_HALF) == LOWER ? pos.above() : pos.below();
            level.setBlock(other, level.getBlockState(other).setValue(OPEN, open), 3);
        }
    }

    /** A right-click in the game's order: the event, the block's own use, the end of the tick. */
    static void click(Level level, BlockPos pos, InteractionHand hand) {
        // The event is posted before the block toggles, so listeners see the state from before
        // this click, for example a door that is still closed and about to open.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(level, pos, hand));
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        if (block instanceof DoorBlock || block instanceof TrapDoorBlock || block instanceof FenceGateBlock) {
            setOpen(level, pos, !state.getValue(OPEN));
        }
        // Ending the server tick runs the tasks that listeners queued with tell during the event,
        // after the toggle; only clicks do this, so tick never runs them.
        level.getServer().tickServer();
    }

    /** Game ticks: each advances the level's time and posts its tick on the game bus. */
    static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Time advances before each post, so tick(level, 140) from time 0 posts events at
            // times 1 through 140.
            level.tickTime();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    public static void main(String[] args) {
        loadMod();
        Level level = new Level(false, new MinecraftServer());
        // Insertion order keeps the printout in placement order; placing again at a listed
        // position keeps its slot but stores the new kind.
        Map<BlockPos, String> placed = new LinkedHashMap<>();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            // A blank line gives a single empty word, matches neither branch and only reprints the
            // list; "tick" with no count throws ArrayIndexOutOfBoundsException.
            String[] words = in.nextLine().trim().split("\\s+");
            if (words[0].equals("tick")) {
                tick(level, parseInt(words[1]));
            } else if (words.length > 3) {
                BlockPos pos = new BlockPos(parseInt(words[1]), parseInt(words[2]), parseInt(words[3]));
                if (words[0].equals("click")) {
                    // Only a fifth word exactly "off" picks the off hand; any other fifth word, or
                    // none, means the main hand.
                    click(level, pos, words.length > 4 && words[4].equals("off") ? OFF_HAND : MAIN_HAND);
                } else {
                    place(level, words[0], pos);
                    placed.put(pos, words[0]);
                    if (words[0].equals("door")) {
                        // The upper half is listed too, and each half prints its own OPEN value.
                        placed.put(pos.above(), "door");
                    }
                }
            }
            // Runs after every line, clicks and ticks included, printing one row per placed block,
            // such as "door 0 64 0 open".
            placed.forEach((pos, kind) -> System.out.println(kind + " " + pos.x() + " " + pos.y() + " " + pos.z()
                    + (level.getBlockState(pos).getValue(OPEN) ? " open" : " closed")));
        }
    }
}
