/*
 * Default settings for implementers: port 9010, a log level and socket timeout of zero, and debug,
 * referee and logging all off.
 */
package org.SymeTix.JIPC;

public interface JipcConstants {
	public static final int		DEFAULT_PORT=9010;
	public static final int		DEFAULT_LOG_LEVEL=0;
	public static final int		DEFAULT_SOCK_TIMEOUT=0;
	public static final boolean	DEFAULT_DEBUG=false;
	public static final boolean	DEFAULT_REFEREE=false;
	public static final boolean	DEFAULT_LOG=false;
}
