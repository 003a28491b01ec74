/*
 * Finds the game engine at run time through a class lookup, with no compile-time dependency on it.
 */
package com.garlavel;

public class IFPlatform {

	private static final String COCOS_ACTIVITY = "org.cocos2dx.lib.Cocos2dxActivity";

	/**
	 * True when the game runs on Cocos, whose activity class is then on the class path.
	 */
	public static boolean IsCocosPlatform() {
		try {
			Class.forName(COCOS_ACTIVITY);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
