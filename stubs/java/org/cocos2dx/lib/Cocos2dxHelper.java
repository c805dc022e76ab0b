/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): keeps the expansion file path.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	private static String sApkExpansionPath = "";

	public static void setApkExpansionPath(String path) {
		sApkExpansionPath = path;
	}
}
