/*
 * Plain holder for a custom share entry's label, bitmap and click listener.
 */
package cn.evvito.solly.xm.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义分享标志 */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
