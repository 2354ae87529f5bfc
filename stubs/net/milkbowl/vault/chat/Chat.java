// Stand-in for Vault's Chat API: the server's permissions plugin answers each player's groups.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {

    public abstract String[] getPlayerGroups(Player player);
}
