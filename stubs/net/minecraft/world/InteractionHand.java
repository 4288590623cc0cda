// Stand-in for Minecraft, which supplies this type in the game.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
