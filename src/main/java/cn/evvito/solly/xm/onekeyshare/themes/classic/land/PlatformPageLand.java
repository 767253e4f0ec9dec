/*
 * Shows the classic theme's platform selection page in landscape. It requests landscape
 * orientation before running the shared page setup, and gives the parent a landscape adapter
 * whenever it asks for one to hold the platform list.
 */
package cn.evvito.solly.xm.onekeyshare.themes.classic.land;

import cn.evvito.solly.xm.onekeyshare.OnekeyShareThemeImpl;
import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPage;
import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 平台选择页面，横屏  */
public class PlatformPageLand extends PlatformPage {
    
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
    public void onCreate() {
    	// The orientation request comes before the parent's setup runs.
    	requestLandscapeOrientation();
    	super.onCreate();
    }
    
    protected PlatformPageAdapter newAdapter(ArrayList<Object> platforms) {
    	return new PlatformPageAdapterLand(this, platforms);
    }
    
}
