/*
 * Starts one client for both tests, giving Host a skins file path and a one-skin JSON list, then
 * checks the text a screen draws: the skin selector must show the listed labels, and the config
 * screen opened over the selector must return to that same selector on Done and on Escape.
 */
package com.openai.portalmodskinsearch;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.portalmod.common.sorted.portalgun.skins.SkinSelectorScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    private static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        minecraft = Host.start("portalmod/skins.json", "[{\"skin_id\": \"frost\", \"name\": \"Frost\", \"description\": \"Icy\"}]");
    }

    @Test
    void theSkinSelectorCarriesTheSearchFieldAndTheAddedButtons() {
        minecraft.func_147108_a(new SkinSelectorScreen());
        String drawn = Host.render(minecraft.field_71462_r);
        for (String label : new String[] {"Frost", "Search", "All", "Models", "Favorites", "\u2661", "Default"}) {
            // The quotes make each label match only a whole drawn string, so "All" is not found
            // inside a longer label.
            assertTrue(drawn.contains("\"" + label + "\""), label + " in\n" + drawn);
        }
    }

    @Test
    void theConfigScreenReturnsToItsParentOnDoneAndOnEscape() {
        minecraft.func_147108_a(new SkinSelectorScreen());
        Screen parent = minecraft.field_71462_r;
        Screen config = Host.openConfig(minecraft);
        assertTrue(Host.render(config).contains("\"Portal Skins\""));
        // Done is the fourth button under the panel.
        Host.click(config, 76 + 83 * 3 + 5, 49 + 173 + 5);
        assertSame(parent, minecraft.field_71462_r);
        // 256 is the GLFW Escape key; the config is opened again because Done already closed the
        // first one.
        Host.openConfig(minecraft).func_231046_a_(256, 0, 0);
        assertSame(parent, minecraft.field_71462_r);
    }
}
