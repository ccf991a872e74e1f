/* Stand-in for the Bukkit API (no registry serves it here): only the members that sZones calls. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	
	/** Keeps each @EventHandler method of the listener, with the plugin that registered it. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Object[] { listener, method, plugin });
	}
	
	/** Calls, in the order they were registered, the handlers whose parameter takes the event. */
	public void callEvent(Event event) {
		for (Object[] h : handlers) {
			Method method = (Method) h[1];
			if (!method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				method.invoke(h[0], event);
			} catch (InvocationTargetException | IllegalAccessException ex) {
				Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
				((JavaPlugin) h[2]).getLogger().log(Level.SEVERE, "Could not pass "
					+ event.getClass().getSimpleName() + " to " + h[0].getClass().getSimpleName(), cause);
			}
		}
	}
}
