// Stand-in for the portal gun mod's portal ends.
package net.portalmod.common.sorted.portal;

public enum PortalEnd {
    PRIMARY,
    SECONDARY
}
