// Stand-in for Minecraft, which supplies this type in the game.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_ALL = 3;
    private final Property<?>[] properties;

    public Block(Property<?>... properties) {
        this.properties = properties;
    }

    /**
     * This stub builds a new state on each call, whereas Minecraft returns one shared default
     * state.
     */
    public BlockState defaultBlockState() {
        Map<Property<?>, Object> values = new HashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.defaultValue());
        }
        return new BlockState(this, values);
    }
}
