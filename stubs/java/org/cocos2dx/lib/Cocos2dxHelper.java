/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib). With no engine to read the
 * expansion file, the path is not used.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void setApkExpansionPath(String path) {
	}
}
