// Stand-in for the portal gun mod's client skin manager: knows the skins listed in portalmod/skins.json under the
// game dir (an array of skin_id, name, description; "owned": false marks one the player lacks).
package net.portalmod.common.sorted.portalgun.skins;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.portalmod.client.animation.PortalGunAnimatedTexture;

public class ClientSkinManager {
    private static ClientSkinManager instance;
    private final Map<String, PortalGunSkin> catalog = new LinkedHashMap<>();
    private final Set<String> owned = new HashSet<>();
    private String selectedSkinId;

    private ClientSkinManager() {
        File file = new File(Minecraft.func_71410_x().field_71412_D, "portalmod/skins.json");
        if (!file.isFile()) return;
        try {
            for (JsonElement element : new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                PortalGunSkin skin = new Gson().fromJson(element, PortalGunSkin.class);
                this.catalog.put(skin.skin_id, skin);
                JsonElement owned = element.getAsJsonObject().get("owned");
                if (owned == null || owned.getAsBoolean()) this.owned.add(skin.skin_id);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ClientSkinManager getInstance() {
        if (instance == null) instance = new ClientSkinManager();
        return instance;
    }

    public Map<String, PortalGunSkin> getSkinCatalog() {
        return this.catalog;
    }

    public boolean playerHasSkin(PlayerEntity player, String skinId) {
        return this.owned.contains(skinId);
    }

    public PortalGunAnimatedTexture getSkinTexture(String skinId) {
        return this.catalog.containsKey(skinId) ? new PortalGunAnimatedTexture() : null;
    }

    public PortalGunSkin getSkinDefinition(String skinId) {
        return this.catalog.get(skinId);
    }

    public void onSkinSelected(String skinId, int slot) {
        this.selectedSkinId = skinId;
    }

    public String getSelectedSkinId() {
        return this.selectedSkinId;
    }
}
