// Stand-in for the game's matrix stack (com.mojang.blaze3d.matrix.MatrixStack): keeps only the translation,
// so the font stand-in prints where text really lands.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

public class MatrixStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] translation = new double[2];

    public void func_227860_a_() {
        this.stack.push(this.translation.clone());
    }

    public void func_227861_a_(double x, double y, double z) {
        this.translation[0] += x;
        this.translation[1] += y;
    }

    public void func_227865_b_() {
        this.translation = this.stack.pop();
    }

    public double[] translation() {
        return this.translation;
    }
}
