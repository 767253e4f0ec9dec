/*
 * Shows the classic theme's platform selection page in portrait. It requests portrait orientation
 * before running the shared page setup, and gives the parent a portrait adapter for its platform
 * list.
 */
package cn.evvito.solly.xm.onekeyshare.themes.classic.port;

import cn.evvito.solly.xm.onekeyshare.OnekeyShareThemeImpl;
import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPage;
import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
    
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
    public void onCreate() {
    	// The orientation request comes before the parent's setup runs.
    	requestPortraitOrientation();
    	super.onCreate();
    }
    
    protected PlatformPageAdapter newAdapter(ArrayList<Object> platforms) {
    	return new PlatformPageAdapterPort(this, platforms);
    }
    
}
