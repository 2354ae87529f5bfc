// Stand-in for the Bukkit API's RegisteredServiceProvider: a service that the server hands to plugins.
package org.bukkit.plugin;

public interface RegisteredServiceProvider<T> {

    T getProvider();
}
