// Stand-in for the portal gun mod's animated gun texture: there is nothing to draw here.
package net.portalmod.client.animation;

public class PortalGunAnimatedTexture {
}
