// Stand-in for Minecraft, which supplies this type in the game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DoorBlock extends Block {
    public DoorBlock() {
        super(BlockStateProperties.OPEN, BlockStateProperties.DOUBLE_BLOCK_HALF);
    }
}
