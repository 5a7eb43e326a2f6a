package com.openai.portalmodskinsearch.model;

import java.io.File;

import net.minecraft.client.Minecraft;

public final class CustomModelManager {
    private CustomModelManager() {
    }

    /** A skin has a custom model when portalmod/models/<skinId>.json exists under the game dir. */
    public static boolean hasCustomModel(String skinId) {
        return new File(Minecraft.func_71410_x().field_71412_D, "portalmod/models/" + skinId + ".json").isFile();
    }
}
