/*
 * A test harness that starts the mod against a fresh temporary game dir and drives screens
 * directly. start writes the given path and text pairs into the dir, creates the client for the
 * user Dev, and runs the mod constructor so the config screen factory is registered. openConfig
 * shows that screen over the current one. render captures what the screen prints to System.out
 * while drawing, and click and type forward single input events.
 */
package com.openai.portalmodskinsearch;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

/** Starts the mod as the host example does, in a new game dir holding the given files (path, text, ...). */
final class Host {
    static Minecraft start(String... files) throws IOException {
        File gameDir = Files.createTempDirectory("game").toFile();
        // The arguments come in pairs of relative path and contents, so their count must be even.
        for (int i = 0; i < files.length; i += 2) {
            write(new File(gameDir, files[i]), files[i + 1]);
        }
        Minecraft minecraft = new Minecraft(gameDir, "Dev");
        new PortalModSkinSearch();
        return minecraft;
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static Screen openConfig(Minecraft minecraft) {
        // The current screen is handed over as the parent, so the opened screen can return to it.
        minecraft.func_147108_a(ModLoadingContext.get().getExtension(ExtensionPoint.CONFIGGUIFACTORY).apply(minecraft, minecraft.field_71462_r));
        return minecraft.field_71462_r;
    }

    /** What the screen draws, one `text "..." x y #RRGGBB` line each. */
    static String render(Screen screen) {
        PrintStream out = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true));
        try {
            screen.func_230430_a_(new MatrixStack(), 0, 0, 0.0F);
        } finally {
            // Restored in finally, so a render that throws does not leave System.out captured for
            // later tests.
            System.setOut(out);
        }
        return new String(drawn.toByteArray(), StandardCharsets.UTF_8);
    }

    static void click(Screen screen, double x, double y) {
        screen.func_231044_a_(x, y, 0);
    }

    static void type(Screen screen, String text) {
        for (char c : text.toCharArray()) {
            // Each character goes in as its own event, with 0 as the second argument.
            screen.func_231042_a_(c, 0);
        }
    }
}
