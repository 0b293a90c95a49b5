// Stand-in for cocos2d-x plugin-x's social plugin protocol (the engine is not rebuilt).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceSocial {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void share(Hashtable<String, String> cpInfo);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
