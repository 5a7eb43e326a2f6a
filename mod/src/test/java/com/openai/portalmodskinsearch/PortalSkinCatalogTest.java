/*
 * Tests the catalog against a real file: reloading after an edit, keeping the last good list when
 * the file becomes malformed or empty, the colour maths of colorAt, and the screen's animated
 * previews. All tests share one game dir and the static catalog and settings, so each test writes
 * the catalog text it needs before relying on it. The preview test reaches the screen's private
 * static animatedPreviewRgb by reflection, passing a definition, two coordinates and a time.
 */
package com.openai.portalmodskinsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.openai.portalmodskinsearch.portal.PortalSkinCatalog;
import com.openai.portalmodskinsearch.portal.PortalSkinDefinition;
import com.openai.portalmodskinsearch.portal.PortalSkinSettings;
import com.openai.portalmodskinsearch.ui.PortalSkinSelectionScreen;

import java.io.File;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.portalmod.common.sorted.portal.PortalEnd;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PortalSkinCatalogTest {
    private static Minecraft minecraft;
    private static File catalog;

    @BeforeAll
    static void start() throws Exception {
        minecraft = Host.start();
        catalog = new File(minecraft.field_71412_D, "portalmod/portal_skins.json");
    }

    /**
     * Parses straight with Gson, bypassing the catalog, so a missing cycleMs stays at its default
     * of 2000 and nothing is lifted to 1.
     */
    private static PortalSkinDefinition skin(String json) {
        return new Gson().fromJson(json, PortalSkinDefinition.class);
    }

    @Test
    void aChangedCatalogShowsOnTheNextFrameAfterOpeningAndKeepsTheSelection() throws Exception {
        // The cycle is 0 here; the catalog lifts it to 1, which is what lets the preview keep
        // drawing.
        Host.write(catalog, "[{\"id\": \"spin\", \"name\": \"Spin\", \"mode\": \"gradient_spin\", \"cycleMs\": 0, \"colors\": [\"#FF0000\", \"#0000FF\"]},"
            + "{\"id\": \"plain\", \"name\": \"Plain\", \"colors\": [\"#00FF00\"]}]");
        // Stored before opening, so the screen opens with spin as the primary selection.
        PortalSkinSettings.setSkinId(PortalEnd.PRIMARY, "spin");
        // The first opening reads the file after listing the catalog it had; the second lists it from the start.
        Host.render(Host.openConfig(minecraft));
        String drawn = Host.render(Host.openConfig(minecraft));
        assertTrue(drawn.contains("\"Selected: Spin\"") && drawn.contains("Plain"), "a zero cycle must not stop the preview\n" + drawn);
        // Keeping the id while changing the name checks two things: the selection follows the id,
        // and the label follows the new file.
        Host.write(catalog, "[{\"id\": \"spin\", \"name\": \"Spin Two\", \"colors\": [\"#FF0000\"]}]");
        drawn = Host.render(Host.openConfig(minecraft));
        assertTrue(drawn.contains("\"Selected: Spin Two\""), drawn);
        assertFalse(drawn.contains("Plain"), drawn);
    }

    @Test
    void aCatalogThatCannotBeParsedLeavesTheLastOne() throws Exception {
        Host.write(catalog, "[{\"id\": \"kept\", \"name\": \"Kept\"}]");
        PortalSkinCatalog.refreshNow();
        long version = PortalSkinCatalog.version();
        // Truncated JSON throws a parse error, and the empty text written next parses to null;
        // neither may touch the version or the list.
        Host.write(catalog, "[{\"id\": ");
        PortalSkinCatalog.refreshNow();
        Host.write(catalog, "");
        PortalSkinCatalog.refreshNow();
        assertEquals(version, PortalSkinCatalog.version());
        assertEquals("Kept", PortalSkinCatalog.get("kept").name);
    }

    @Test
    void colorAtRunsARainbowRoundFadesBetweenColoursAndFallsBackToWhite() {
        // With a 3000 ms cycle, 1000 ms is phase 1/3, whose hue is pure green, and 2000 ms is
        // phase 2/3, which is blue.
        PortalSkinDefinition rainbow = skin("{\"mode\": \"rainbow\", \"cycleMs\": 3000}");
        assertEquals(0xFF0000, rainbow.colorAt(0));
        assertEquals(0x00FF00, rainbow.colorAt(1000));
        assertEquals(0x0000FF, rainbow.colorAt(2000));
        assertEquals(0xFFFFFF, skin("{}").colorAt(123));
        assertEquals(0x123456, skin("{\"colors\": [\"#123456\"]}").colorAt(777));
        // At 250 ms the phase is 0.25 and the position is 0.5, so the fade runs black to white at
        // half, and each channel is round(127.5) = 128 = 0x80. At 1500 ms, 1500 % 1000 = 500 gives
        // position 1.0, index 1, amount 0, which is white.
        PortalSkinDefinition fade = skin("{\"cycleMs\": 1000, \"colors\": [\"#000000\", \"#FFFFFF\"]}");
        assertEquals(0x000000, fade.colorAt(0));
        assertEquals(0x808080, fade.colorAt(250));
        assertEquals(0xFFFFFF, fade.colorAt(1500));
    }

    @Test
    void gradientSpinAndWavePreviewsMoveAcrossTheSurfaceAndOverTime() throws Exception {
        Method rgb = PortalSkinSelectionScreen.class.getDeclaredMethod("animatedPreviewRgb", PortalSkinDefinition.class, double.class, double.class, long.class);
        rgb.setAccessible(true);
        for (String mode : new String[] {"gradient_spin", "wave"}) {
            PortalSkinDefinition definition = skin("{\"mode\": \"" + mode + "\", \"cycleMs\": 1000, \"waveWidthPixels\": 3, \"colors\": [\"#FF0000\", \"#0000FF\"]}");
            // The reference sample; the two checks then move in space only and in time only, and
            // each must change the colour for both modes.
            Object still = rgb.invoke(null, definition, 0.25, 0.25, 0L);
            assertNotEquals(still, rgb.invoke(null, definition, 0.5, 0.5, 0L), mode);
            assertNotEquals(still, rgb.invoke(null, definition, 0.25, 0.25, 300L), mode);
        }
    }
}
