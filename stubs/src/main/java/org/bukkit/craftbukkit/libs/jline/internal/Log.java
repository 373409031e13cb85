// Stand-in for the server's bundled copy of jline 2's Log: hands on to jline.internal.Log.
package org.bukkit.craftbukkit.libs.jline.internal;

public final class Log {
	private Log() {
	}

	public static void info(Object... messages) {
		jline.internal.Log.info(messages);
	}

	public static void error(Object... messages) {
		jline.internal.Log.error(messages);
	}
}
