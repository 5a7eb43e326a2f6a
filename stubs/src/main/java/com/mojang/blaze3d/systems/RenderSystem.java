// Stand-in for the game's render state (com.mojang.blaze3d.systems.RenderSystem): there is no GPU here, so it draws nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }

    public static void color4f(float red, float green, float blue, float alpha) {
    }

    public static void enableScissor(int x, int y, int width, int height) {
    }

    public static void disableScissor() {
    }
}
