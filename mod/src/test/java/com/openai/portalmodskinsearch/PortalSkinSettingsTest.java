/*
 * Tests that choosing skins for the two portal ends stores them in the settings file, shows them
 * on the screen and posts them to a relay. The relay is an in-process HTTP server on the loopback
 * address, and each request body goes into a queue the test waits on. No catalog file is written,
 * so the skins clicked come from the default catalog in the jar.
 */
package com.openai.portalmodskinsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Primary, Secondary and Clear on the shipped default catalog, with a relay on the loopback address. */
class PortalSkinSettingsTest {
    private static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();
    private static HttpServer relay;
    private static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 asks for any free port; the port actually bound is read back to build the relay
        // address.
        relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/", exchange -> {
            // The \A delimiter makes the whole body one token; the 204 reply has no body.
            RECEIVED.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        relay.start();
        String address = "http://" + relay.getAddress().getHostString() + ":" + relay.getAddress().getPort() + "/";
        // The settings hold only the relay key, so both ends start empty.
        minecraft = Host.start("portalmod/portal_skin_settings.properties", "relay=" + address + "\n");
    }

    @AfterAll
    static void stop() {
        relay.stop(0);
    }

    private static Properties stored() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(new File(minecraft.field_71412_D, "portalmod/portal_skin_settings.properties").toPath())) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    void primarySecondaryAndClearStoreTheEndsShowThemAndPublishThem() throws Exception {
        Screen screen = Host.openConfig(minecraft);
        // Clicks the first skin row below None, then the button at (200, 230), which sets the
        // primary end.
        Host.click(screen, 100, 100);
        Host.click(screen, 200, 230);
        // The post is made on a background thread, so the test waits up to ten seconds for it. The
        // keys come in the order they were added: player, primary, secondary.
        assertEquals("{\"player\":\"Dev\",\"primary\":\"ember\",\"secondary\":\"\"}", RECEIVED.poll(10, TimeUnit.SECONDS));
        // The second skin row with the button at (280, 230) sets the secondary end; the post still
        // carries both ends.
        Host.click(screen, 100, 130);
        Host.click(screen, 280, 230);
        assertEquals("{\"player\":\"Dev\",\"primary\":\"ember\",\"secondary\":\"tide\"}", RECEIVED.poll(10, TimeUnit.SECONDS));
        String drawn = Host.render(screen);
        assertTrue(drawn.contains("text \"Ember\" 344 176 ") && drawn.contains("text \"Tide\" 356 187 "), drawn);
        assertEquals("ember", stored().getProperty("primary"));
        assertEquals("tide", stored().getProperty("secondary"));

        // The button at (80, 230) clears both ends.
        Host.click(screen, 80, 230);
        assertEquals("{\"player\":\"Dev\",\"primary\":\"\",\"secondary\":\"\"}", RECEIVED.poll(10, TimeUnit.SECONDS));
        assertTrue(Host.render(screen).contains("\"Selected: None\""));
        // Both keys are kept as empty strings rather than removed; a missing key would concatenate
        // to "nullnull".
        assertEquals("", stored().getProperty("primary") + stored().getProperty("secondary"));
    }
}
