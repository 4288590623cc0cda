// Stand-in for Minecraft, which supplies this type in the game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock() {
        super(BlockStateProperties.OPEN);
    }
}
