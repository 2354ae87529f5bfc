// Stand-in for the Bukkit API's Material: the few block types of the stand-in world.
package org.bukkit;

public enum Material {
    AIR, GRASS, STONE, WATER;

    public boolean isSolid() {
        return this == GRASS || this == STONE;
    }
}
