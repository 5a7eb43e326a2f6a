// Stand-in for Minecraft 1.16.5's client (net.minecraft.client.Minecraft): the one instance the host example makes.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.Session;

public class Minecraft {
    private static Minecraft instance;

    public final FontRenderer field_71466_p = new FontRenderer();
    public final File field_71412_D;
    public Screen field_71462_r;
    private final Session session;
    private final TextureManager textureManager = new TextureManager();
    private final MainWindow mainWindow = new MainWindow();

    public Minecraft(File gameDir, String userName) {
        this.field_71412_D = gameDir;
        this.session = new Session(userName);
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /**
     * Null leaves no screen here; the game shows the main menu when no world is loaded and first
     * closes the old screen.
     */
    public void func_147108_a(Screen screen) {
        this.field_71462_r = screen;
        if (screen != null) {
            screen.func_231158_b_(this, this.mainWindow.scaledWidth, this.mainWindow.scaledHeight);
        }
    }

    public TextureManager func_110434_K() {
        return this.textureManager;
    }

    public MainWindow func_228018_at_() {
        return this.mainWindow;
    }

    public Session func_110432_I() {
        return this.session;
    }
}
