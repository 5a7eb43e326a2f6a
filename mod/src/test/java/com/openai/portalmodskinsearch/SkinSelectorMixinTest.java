/*
 * Tests the search field, tabs, favourites and Default button that a mixin adds to the portal gun
 * mod's skin selector, using a four-skin file and reading what the screen draws. Gold is marked
 * not owned, and only frost has a model file. Each test first sets the manager's selected skin and
 * then opens a fresh screen. Rows are found by their drawn y, 74 for the first and 104 for the
 * second, and a #FFFF55 colour ending a row's line is how the tests detect the selected row.
 */
package com.openai.portalmodskinsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.portalmod.common.sorted.portalgun.skins.ClientSkinManager;
import net.portalmod.common.sorted.portalgun.skins.SkinSelectorScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The selector with the mixin woven in: a 328 by 172 panel at (76, 49), rows of 30 from y 67. */
class SkinSelectorMixinTest {
    /**
     * The prefixes stop before the colour, so they match a row whatever colour it has.
     */
    private static final String DEFAULT_ROW = "text \"Default\" 91 74 ";
    private static final String LAVA_ROW = "text \"Lava Flow\" 91 104 ";
    private static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        minecraft = Host.start("portalmod/skins.json", "["
            + "{\"skin_id\": \"default\", \"name\": \"Default\", \"description\": \"The standard gun\"},"
            + "{\"skin_id\": \"lava\", \"name\": \"Lava Flow\", \"description\": \"Hot orange\"},"
            + "{\"skin_id\": \"frost\", \"name\": \"Frost\", \"description\": \"Icy blue chill\"},"
            + "{\"skin_id\": \"gold\", \"name\": \"Gold\", \"description\": \"Shiny\", \"owned\": false}]",
            "portalmod/models/frost.json", "{}");
    }

    private static Screen open(String selectedSkinId) {
        // The selection is set before the screen is built, so the new screen starts from it.
        ClientSkinManager.getInstance().onSkinSelected(selectedSkinId, 0);
        minecraft.func_147108_a(new SkinSelectorScreen());
        return minecraft.field_71462_r;
    }

    private static void search(Screen screen, String query) {
        // Clicks the search field, then sends key 259 twenty times to empty any earlier query of
        // up to twenty characters before typing; the search for an empty query, which expects the
        // Search placeholder, depends on this.
        Host.click(screen, 100, 212);
        for (int i = 0; i < 20; i++) {
            screen.func_231046_a_(259, 0, 0);
        }
        Host.type(screen, query);
    }

    @Test
    void searchFiltersOwnedSkinsByNameOrDescriptionAsYouTypeAndKeepsTheQueryOnResize() {
        Screen screen = open("default");
        // Upper-case ICY matches Frost's description, so matching ignores case and Frost moves up
        // to the first row.
        search(screen, "ICY");
        String drawn = Host.render(screen);
        assertTrue(drawn.contains("text \"Frost\" 91 74 "), drawn);
        assertFalse(drawn.contains("Lava Flow") || drawn.contains(DEFAULT_ROW) || drawn.contains("\"Search\""), drawn);
        search(screen, "lava");
        // A resize to 480 by 270 must keep the typed query and its filter.
        screen.func_231158_b_(minecraft, 480, 270);
        drawn = Host.render(screen);
        assertTrue(drawn.contains("text \"Lava Flow\" 91 74 ") && drawn.contains("\"lava\""), drawn);
        // Only Gold's description matches, and Gold is not owned, so nothing is listed.
        search(screen, "shiny");
        assertFalse(Host.render(screen).contains("Gold"));
        search(screen, "");
        drawn = Host.render(screen);
        assertTrue(drawn.contains("\"Search\"") && drawn.contains(LAVA_ROW), drawn);
    }

    @Test
    void whileFocusedKeysGoToTheFieldAndEscapeOnlyDropsTheFocus() {
        Screen screen = open("default");
        // x goes into the field. After key 256 the screen stays open and y is not typed, since the
        // field lost focus. Clicking the field again lets z in, and clicking at (400, 10) drops
        // the focus so q is lost, which leaves xz.
        search(screen, "x");
        screen.func_231046_a_(256, 0, 0);
        assertSame(screen, minecraft.field_71462_r);
        Host.type(screen, "y");
        Host.click(screen, 100, 212);
        Host.type(screen, "z");
        Host.click(screen, 400, 10);
        Host.type(screen, "q");
        assertTrue(Host.render(screen).contains("\"xz\""));
        // With no field focused, the same key closes the screen.
        screen.func_231046_a_(256, 0, 0);
        assertNull(minecraft.field_71462_r);
    }

    @Test
    void theModelsTabListsSkinsWithACustomModelAndClearsSearchAndScrolling() throws Exception {
        Screen screen = open("default");
        search(screen, "lava");
        Field scrollOffset = SkinSelectorScreen.class.getDeclaredField("scrollOffset");
        scrollOffset.setAccessible(true);
        // Sets the scroll to halfway by reflection, so the test can check that the Models tab
        // resets it.
        scrollOffset.setFloat(screen, 0.5F);
        // The Models tab at (150, 40) clears the lava query and lists only Frost, the one skin
        // with a model file.
        Host.click(screen, 150, 40);
        String drawn = Host.render(screen);
        assertTrue(drawn.contains("text \"Frost\" 91 74 ") && drawn.contains("\"Search\""), drawn);
        assertFalse(drawn.contains("Lava Flow") || drawn.contains(DEFAULT_ROW), drawn);
        assertEquals(0.0F, scrollOffset.getFloat(screen));
    }

    @Test
    void aFavoriteIsWrittenReadBackOnTheNextOpeningAndLeavesTheFavoritesTabWhenUnfavorited() throws Exception {
        Screen screen = open(null);
        // With nothing selected the empty heart is drawn grey.
        assertTrue(Host.render(screen).contains("\"\u2661\" 301 168 #A0A0A0"), "the heart is disabled with no selection");
        // Selects Lava Flow's row, then presses the heart at (300, 170), which writes lava to the
        // favourites file.
        Host.click(screen, 100, 105);
        Host.click(screen, 300, 170);
        assertTrue(Files.readAllLines(new File(minecraft.field_71412_D, "portalmod/skin_search_favorites.txt").toPath()).contains("lava"));
        // A new screen reads the file back and shows the filled heart; the Favorites tab at (225,
        // 40) then lists only the selected Lava Flow.
        screen = open("lava");
        assertTrue(Host.render(screen).contains("\"\u2665\""));
        Host.click(screen, 225, 40);
        String drawn = Host.render(screen);
        assertTrue(drawn.contains("text \"Lava Flow\" 91 74 #FFFF55"), drawn);
        assertFalse(drawn.contains("Frost"), drawn);
        // Unfavouriting removes the row from the open Favorites tab at once.
        Host.click(screen, 300, 170);
        assertFalse(Host.render(screen).contains("Lava Flow"));
    }

    @Test
    void defaultClearsTabAndSearchTellsTheManagerAndSelectsItsRow() {
        Screen screen = open("frost");
        // Opens on frost in the Models tab, then presses Default at (80, 228): the manager's
        // selection, the tab and the search all reset, and the Default row becomes highlighted.
        Host.click(screen, 150, 40);
        Host.click(screen, 80, 228);
        assertEquals("default", ClientSkinManager.getInstance().getSelectedSkinId());
        String drawn = Host.render(screen);
        assertTrue(drawn.contains(DEFAULT_ROW + "#FFFF55") && drawn.contains(LAVA_ROW) && drawn.contains("\"Search\""), drawn);
    }

    @Test
    void theSelectionFollowsTheSkinThroughRebuilds() {
        Screen screen = open("lava");
        // The All tab at (80, 40) rebuilds the entries, and lava stays highlighted, matched to the
        // new entry by skin id.
        Host.click(screen, 80, 40);
        assertTrue(Host.render(screen).contains(LAVA_ROW + "#FFFF55"), "the All tab rebuilds the list");
        search(screen, "l");
        assertTrue(Host.render(screen).contains(LAVA_ROW + "#FFFF55"), "a filter that keeps the skin keeps it selected");
        // Lava Flow is filtered out, so the first remaining row, Frost, is selected and reported
        // to the manager.
        search(screen, "icy");
        assertTrue(Host.render(screen).contains("text \"Frost\" 91 74 #FFFF55"), "a filter that hides it selects the first row");
        // A query that matches nothing leaves the manager on frost rather than clearing it.
        Host.type(screen, "zzz");
        assertEquals("frost", ClientSkinManager.getInstance().getSelectedSkinId());
    }
}
