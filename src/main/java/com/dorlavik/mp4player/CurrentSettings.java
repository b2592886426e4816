/*
 * Holds one static flag per equalizer preset name, visible to the whole package, with only normal
 * starting out true.
 */
package com.dorlavik.mp4player;

public class CurrentSettings {

	
	static boolean normal     = true;
	static boolean Rock       = false;
	static boolean Pop        = false;
	static boolean classic    = false;
	static boolean Dance      = false;
	static boolean Flat       = false;
	static boolean Metal      = false;
	static boolean Hiphop     = false;
	static boolean latin    = false;
	
}
