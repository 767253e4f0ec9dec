/*
 * Lays the share items out as a grid inside a plain list, where each list row is a horizontal
 * strip of lineSize equal-width cells. Row r shows items r*lineSize up to r*lineSize+lineSize-1.
 * Cells past the last item stay blank and have no click listener. A tapped cell passes its item to
 * PlatformPage.onItemClick.
 */
package cn.evvito.solly.xm.onekeyshare.themes.classic;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvito.solly.xm.onekeyshare.CustomerLogo;
import cn.sharesdk.framework.Platform;

import java.util.ArrayList;

/** 平台列表：每行 lineSize 个格子，每格是一个平台或自定义图标 */
public class PlatformPageAdapter extends BaseAdapter {
	private PlatformPage page;
	private ArrayList<Object> platforms;
	private int lineSize;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> platforms, int lineSize) {
		this.page = page;
		this.platforms = platforms;
		this.lineSize = lineSize;
	}

	@Override
	public int getCount() {
		// Ceiling division: 10 items with lineSize 4 give (10+3)/4 = 3 rows, the last holding 2
		// items and 2 blank cells. lineSize must be above 0.
		return (platforms.size() + lineSize - 1) / lineSize;
	}

	@Override
	public Object getItem(int position) {
		// A row holds several items, so none is returned here; each cell's own listener carries
		// its item instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row and its cells.
		LinearLayout line = new LinearLayout(parent.getContext());
		for (int i = 0; i < lineSize; i++) {
			// Example: with lineSize 6, row 1 cell 2 shows item 1*6+2 = 8.
			int index = position * lineSize + i;
			TextView cell = new TextView(parent.getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 32, 0, 32);
			cell.setTextColor(0xFF222222);
			if (index < platforms.size()) {
				final Object item = platforms.get(index);
				if (item instanceof Platform) {
					cell.setText(((Platform) item).getName());
				} else {
					CustomerLogo logo = (CustomerLogo) item;
					cell.setText(logo.label);
					if (logo.logo != null) {
						// The logo bitmap is drawn above the label.
						cell.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(
								parent.getResources(), logo.logo), null, null);
					}
				}
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						page.onItemClick(v, item);
					}
				});
			}
			// Width 0 with weight 1 splits the row equally among all lineSize cells, blank ones
			// included, so columns line up across rows.
			line.addView(cell, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return line;
	}
}
