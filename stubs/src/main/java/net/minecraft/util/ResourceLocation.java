// Stand-in for the game's resource names (net.minecraft.util.ResourceLocation): textures are never loaded here.
package net.minecraft.util;

public class ResourceLocation {
    public ResourceLocation(String namespace, String path) {
    }
}
