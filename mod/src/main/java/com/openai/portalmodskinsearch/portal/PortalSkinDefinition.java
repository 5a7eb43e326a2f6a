package com.openai.portalmodskinsearch.portal;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** One portal colour skin as the catalog file lists it. */
public class PortalSkinDefinition {
    static final long DEFAULT_CYCLE_MS = 2000L;

    public String id;
    public String name;
    /** pulse, gradient_spin, wave or rainbow. */
    public String mode = "pulse";
    /** At least 1, as the screen divides by it. */
    public long cycleMs = DEFAULT_CYCLE_MS;
    public double waveAngleDegrees;
    public double waveWidthPixels;
    /** The player names that see this skin; none means everyone. */
    public List<String> players = new ArrayList<>();
    private List<String> colors = new ArrayList<>();

    /** The "#RRGGBB" colours as ints; text that is no such colour is left out. */
    public int[] colors() {
        List<Integer> parsed = new ArrayList<>();
        for (String color : this.colors) {
            if (color != null && color.matches("#[0-9a-fA-F]{6}")) {
                parsed.add(Integer.parseInt(color.substring(1), 16));
            }
        }
        int[] result = new int[parsed.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = parsed.get(i);
        }
        return result;
    }

    public boolean isRainbow() {
        return "rainbow".equals(this.mode);
    }

    public boolean isGradientSpin() {
        return "gradient_spin".equals(this.mode);
    }

    public boolean isWave() {
        return "wave".equals(this.mode);
    }

    /**
     * The colour at a moment: a rainbow runs the hue round once a cycle; otherwise no colour is white, one colour is
     * itself, and more fade from each to the next, the whole round taking one cycle.
     */
    public int colorAt(long nowMs) {
        float phase = (nowMs % this.cycleMs) / (float)this.cycleMs;
        if (this.isRainbow()) {
            return Color.HSBtoRGB(phase, 1.0f, 1.0f) & 0xFFFFFF;
        }
        int[] colors = this.colors();
        if (colors.length == 0) {
            return 0xFFFFFF;
        }
        float position = phase * colors.length;
        int index = (int)position;
        int from = colors[index];
        int to = colors[(index + 1) % colors.length];
        float amount = position - index;
        int rgb = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            rgb |= Math.round(a + (b - a) * amount) << shift;
        }
        return rgb;
    }
}
