// Stand-in for the game window (net.minecraft.client.MainWindow): a 480 by 270 scaled window at gui scale 2.
package net.minecraft.client;

public class MainWindow {
    public int scaledWidth = 480;
    public int scaledHeight = 270;

    public double func_198100_s() {
        return 2.0;
    }
}
