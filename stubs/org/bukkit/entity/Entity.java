// Stand-in for the Bukkit API's Entity: what stands in a world.
package org.bukkit.entity;

public interface Entity {
}
