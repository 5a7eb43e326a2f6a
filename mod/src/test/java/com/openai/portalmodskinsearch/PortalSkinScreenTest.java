/*
 * Tests the Portal Skins screen through its drawn text and input events, on a seven-skin catalog.
 * One skin, Secret, is limited to another player, and only the secondary end starts selected.
 * Expected positions follow the layout in the class comment: a None row first, then one 30-high
 * row per visible skin, with text 7 below the row top. The tests share the catalog and the
 * settings, so the large-catalog test restores and refreshes the file afterwards, and the
 * unknown-primary check clears the primary again.
 */
package com.openai.portalmodskinsearch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openai.portalmodskinsearch.portal.PortalSkinCatalog;
import com.openai.portalmodskinsearch.portal.PortalSkinSettings;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.portalmod.common.sorted.portal.PortalEnd;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Portal Skins screen: a 328 by 172 panel at (76, 49), rows of 30 from y 67, the list 142 high. */
class PortalSkinScreenTest {
    private static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        // The host user is Dev, so Secret is hidden, and the six other skins plus None make seven
        // rows; secondary=c preselects Gamma.
        minecraft = Host.start("portalmod/portal_skins.json", "["
            + "{\"id\": \"a\", \"name\": \"Alpha\", \"mode\": \"pulse\", \"colors\": [\"#FF0000\", \"#00FF00\"]},"
            + "{\"id\": \"b\", \"name\": \"Beta\", \"mode\": \"gradient_spin\", \"colors\": [\"#0000FF\", \"#FFFFFF\"]},"
            + "{\"id\": \"c\", \"name\": \"Gamma\", \"mode\": \"wave\", \"colors\": [\"#123456\"]},"
            + "{\"id\": \"r\", \"name\": \"Rainbow\", \"mode\": \"rainbow\"},"
            + "{\"id\": \"s\", \"name\": \"Secret\", \"mode\": \"pulse\", \"players\": [\"Someone\"], \"colors\": [\"#000000\"]},"
            + "{\"id\": \"d\", \"name\": \"Delta\", \"mode\": \"pulse\", \"colors\": [\"#ABCDEF\"]},"
            + "{\"id\": \"e\", \"name\": \"Echo\", \"mode\": \"wave\", \"colors\": [\"#FEDCBA\"]}]",
            "portalmod/portal_skin_settings.properties", "secondary=c\n");
    }

    @Test
    void openingListsTheVisibleSkinsAndPreselectsThePrimaryElseTheSecondary() {
        String drawn = Host.render(Host.openConfig(minecraft));
        // None is drawn at 74 and Alpha one row lower at 104; Alpha's two colours are labelled 10
        // below its name, 48 apart.
        assertTrue(drawn.contains("text \"\u00A7lNone\" 91 74 ") && drawn.contains("text \"\u00A7lAlpha\" 91 104 "), drawn);
        assertTrue(drawn.contains("text \"#FF0000\" 91 114 #FF0000") && drawn.contains("text \"#00FF00\" 139 114 #00FF00"), drawn);
        // None 74, Alpha 104, Beta 134, Gamma 164, Rainbow 194, Delta 224: Delta is only one row
        // after Rainbow, so Secret has no row between them.
        assertTrue(drawn.contains("text \"\u00A7lRainbow\" 91 194 ") && drawn.contains("text \"\u00A7lDelta\" 91 224 "), "no hex under a rainbow, no row for Secret\n" + drawn);
        assertFalse(drawn.contains("Secret"), drawn);
        assertTrue(drawn.contains("\"Selected: Gamma\"") && drawn.contains("\"Gamma\" 356 187 #123456"), drawn);
        // An id missing from the catalog selects no row, and the primary label shows Unknown in
        // grey; resetting it keeps the other tests on an empty primary.
        PortalSkinSettings.setSkinId(PortalEnd.PRIMARY, "ghost");
        drawn = Host.render(Host.openConfig(minecraft));
        PortalSkinSettings.setSkinId(PortalEnd.PRIMARY, "");
        assertTrue(drawn.contains("\"Selected: None\"") && drawn.contains("\"Unknown\" 344 176 #C0C0C0"), drawn);
    }

    @Test
    void theModeFilterCyclesAndKeepsTheSelectionOnlyWhileListed() {
        Screen screen = Host.openConfig(minecraft);
        // The rows span 30 from y 67, so y 100 falls in Alpha's band (97 to 127); the button at
        // (80, 30) is the mode filter.
        Host.click(screen, 100, 100);
        Host.click(screen, 80, 30);
        String drawn = Host.render(screen);
        // Under Pulse, Delta moves up to the second skin row at 134, and Alpha stays selected
        // because it is still listed.
        assertTrue(drawn.contains("\"Pulse\"") && drawn.contains("\"Selected: Alpha\"") && drawn.contains("text \"\u00A7lDelta\" 91 134 "), drawn);
        assertFalse(drawn.contains("\u00A7lBeta") || drawn.contains("\u00A7lGamma") || drawn.contains("Rainbow"), drawn);
        Host.click(screen, 80, 30);
        drawn = Host.render(screen);
        // Gradient Spin leaves Alpha out, so the selection falls back to None.
        assertTrue(drawn.contains("\"Gradient Spin\"") && drawn.contains("\"Selected: None\"") && drawn.contains("Beta"), drawn);
        assertFalse(drawn.contains("Alpha") || drawn.contains("\u00A7lEcho"), drawn);
        Host.click(screen, 80, 30);
        assertTrue(Host.render(screen).contains("\"Wave\""));
        Host.click(screen, 80, 30);
        // A fourth press brings Rainbow back into view.
        assertTrue(Host.render(screen).contains("Rainbow"));
    }

    @Test
    void theWheelAndTheThumbScrollAndClicksLandOnTheRowDrawnThere() {
        Screen screen = Host.openConfig(minecraft);
        // Seven rows are 210 high: 68 to scroll, with a 92 high thumb on a 140 high track from y 68.
        screen.func_231043_a_(100, 100, -10);
        // The list has scrolled its full 68: Echo, row 6 at 74 + 180 = 254 unscrolled, is drawn at
        // 254 - 68 = 186.
        String drawn = Host.render(screen);
        assertTrue(drawn.contains("text \"\u00A7lEcho\" 91 186 "), drawn);
        // With the list scrolled by 68, y 185 is at 253 in the list, inside Echo's row (247 to
        // 277), so hit tests use the scrolled position.
        Host.click(screen, 100, 185);
        assertTrue(Host.render(screen).contains("\"Selected: Echo\""));
        // At full scroll the 92-high thumb spans 116 to 208 on the track, so y 120 lands on it;
        // after the events at y 72 and 150 the list must be back at the top.
        Host.click(screen, 277, 120);
        screen.func_212927_b(277, 72);
        screen.func_231048_c_(277, 72, 0);
        screen.func_212927_b(277, 150);
        assertTrue(Host.render(screen).contains("text \"\u00A7lNone\" 91 74 "));
    }

    @Test
    void theShortestThumbIsGrabbedOverAllItsDrawnHeight() throws Exception {
        File catalog = new File(minecraft.field_71412_D, "portalmod/portal_skins.json");
        byte[] given = Files.readAllBytes(catalog.toPath());
        StringBuilder skins = new StringBuilder("[");
        // Forty-seven skins plus None make 48 rows.
        for (int i = 0; i < 47; i++) {
            skins.append(i == 0 ? "" : ",").append("{\"id\": \"s").append(i).append("\", \"name\": \"Skin").append(i).append("\"}");
        }
        Host.write(catalog, skins.append("]").toString());
        try {
            // 48 rows are 1440 high, so the thumb is its least: two 4 high edges and one 6 high center tile.
            Screen screen = Host.openConfig(minecraft);
            Host.render(screen);
            // The shortest thumb, 14 high, sits at 68 to 82 at the top, so y 80 is inside its
            // lower edge; dragging to 208 must reach the end, where the last row, Skin46, is drawn
            // at 74 + 47 × 30 − 1298 = 186.
            Host.click(screen, 277, 80);
            screen.func_212927_b(277, 208);
            assertTrue(Host.render(screen).contains("text \"\u00A7lSkin46\" 91 186 "));
        } finally {
            Files.write(catalog.toPath(), given);
            PortalSkinCatalog.refreshNow();
        }
    }
}
