// Stand-in for the game as it starts a Forge mod: makes the Minecraft stand-in for a game dir and user name,
// constructs the named @Mod class, then hands each line of standard input to the open screen as the game's
// input would: config, skins, press X Y, release X Y, move X Y, scroll X Y AMOUNT, key CODE, type TEXT,
// resize W H, render.
package com.openai.portalmodskinsearch.stubs;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.portalmod.common.sorted.portalgun.skins.SkinSelectorScreen;

public class HostExample {
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = new Minecraft(new File(args[0]), args[1]);
        Class.forName(args[2]).getConstructor().newInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ");
            Screen screen = minecraft.field_71462_r;
            if (words[0].equals("config")) {
                minecraft.func_147108_a(ModLoadingContext.get().getExtension(ExtensionPoint.CONFIGGUIFACTORY).apply(minecraft, screen));
            } else if (words[0].equals("skins")) {
                minecraft.func_147108_a(new SkinSelectorScreen());
            } else if (screen == null) {
                System.out.println("no screen is open");
            } else if (words[0].equals("press")) {
                screen.func_231044_a_(number(words, 1), number(words, 2), 0);
            } else if (words[0].equals("release")) {
                screen.func_231048_c_(number(words, 1), number(words, 2), 0);
            } else if (words[0].equals("move")) {
                screen.func_212927_b(number(words, 1), number(words, 2));
            } else if (words[0].equals("scroll")) {
                screen.func_231043_a_(number(words, 1), number(words, 2), number(words, 3));
            } else if (words[0].equals("key")) {
                screen.func_231046_a_((int)number(words, 1), 0, 0);
            } else if (words[0].equals("type")) {
                for (char c : line.trim().substring(4).trim().toCharArray()) {
                    screen.func_231042_a_(c, 0);
                }
            } else if (words[0].equals("resize")) {
                minecraft.func_228018_at_().scaledWidth = (int)number(words, 1);
                minecraft.func_228018_at_().scaledHeight = (int)number(words, 2);
                screen.func_231158_b_(minecraft, minecraft.func_228018_at_().scaledWidth, minecraft.func_228018_at_().scaledHeight);
            } else if (words[0].equals("render")) {
                System.out.println("-- render " + screen.getClass().getSimpleName());
                screen.func_230430_a_(new MatrixStack(), 0, 0, 0.0F);
            } else {
                System.out.println("unknown command: " + line);
            }
        }
    }

    private static double number(String[] words, int index) {
        return Double.parseDouble(words[index]);
    }
}
