// Stand-in for the portal gun mod's skin definition.
package net.portalmod.common.sorted.portalgun.skins;

public class PortalGunSkin {
    public String skin_id;
    public String name;
    public String description;
}
