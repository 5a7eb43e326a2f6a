// Stand-in for the game's player entity; the mod only ever passes null for it.
package net.minecraft.entity.player;

public class PlayerEntity {
}
