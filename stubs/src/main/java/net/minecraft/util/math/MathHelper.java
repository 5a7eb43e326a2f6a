// Stand-in for the game's math helpers (net.minecraft.util.math.MathHelper): only clamp.
package net.minecraft.util.math;

public class MathHelper {
    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
