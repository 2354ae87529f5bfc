// Stand-in for the Bukkit API's World: flat, solid up to y 63 and air above, with blocks that can be changed.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {

    private final Map<List<Integer>, Material> changed = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        Material ground = y > 63 ? Material.AIR : y == 63 ? Material.GRASS : Material.STONE;
        return new Block(new Location(this, x, y, z), changed.getOrDefault(List.of(x, y, z), ground));
    }

    public void setType(int x, int y, int z, Material type) {
        changed.put(List.of(x, y, z), type);
    }

    /** The y just above the highest block that is not air. */
    public int getHighestBlockYAt(int x, int z) {
        int y = 255;
        while (y > 0 && getBlockAt(x, y, z).getType() == Material.AIR)
            y--;
        return y + 1;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
