/*
 * Reports whether a location lies in at least one WorldGuard region of its world.
 */
package me.selvebex.rtp;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Location;

public class Utils {

    public static boolean isInRegion(Location location) {
        return WorldGuardPlugin.inst().getRegionManager(location.getWorld()).getApplicableRegions(location).size() > 0;
    }
}
