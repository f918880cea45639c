/*
 * Supplies the rows of the achievement list in AchievementDialog, one row for each position from 0
 * to 19. Each row takes its icon from iconIds and its title and message from the owner's titles
 * and messages at the same position. A row whose entry in getAchievementCounts() is above zero is
 * drawn with a grayscale icon, dimmed text and faded opacity.
 */
package com.velrovo.game;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.R;
import com.velrovo.control.system.WS_Activity;

/**
 * 列表适配器
 */
final class ItemAdapter extends BaseAdapter
{
	final AchievementDialog owner;
	/**
	 * Must hold 20 entries to match getCount(), because getView indexes it directly by position.
	 */
	int[] iconIds = { R.drawable.acitem_icon00, R.drawable.acitem_icon01,
			R.drawable.acitem_icon02, R.drawable.acitem_icon03,
			R.drawable.acitem_icon04, R.drawable.acitem_icon05,
			R.drawable.acitem_icon06, R.drawable.acitem_icon07,
			R.drawable.acitem_icon08, R.drawable.acitem_icon09,
			R.drawable.acitem_icon10, R.drawable.acitem_icon11,
			R.drawable.acitem_icon12, R.drawable.acitem_icon13,
			R.drawable.acitem_icon14, R.drawable.acitem_icon15,
			R.drawable.acitem_icon16, R.drawable.acitem_icon17,
			R.drawable.acitem_icon18, R.drawable.acitem_icon19 };

	private ItemAdapter(AchievementDialog dialog)
	{
		this.owner = dialog;
	}

	ItemAdapter(AchievementDialog dialog, byte unused)
	{
		this(dialog);
	}

	public final int getCount()
	{
		// Fixed at 20, so owner.titles, owner.messages and getAchievementCounts() each need at
		// least 20 entries.
		return 20;
	}

	public final Object getItem(int position)
	{
		return position;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) owner.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call, with convertView left unused.
		View itemView = inflater.inflate(R.layout.acitem_layout, null);
		itemView.setLayoutParams(new AbsListView.LayoutParams(
				(int) (229 * WS_Activity.scale), (int) (67 * WS_Activity.scale)));
		ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
		icon.setBackgroundResource(iconIds[position]);
		TextView title = (TextView) itemView.findViewById(R.id.title);
		title.setText(owner.titles[position]);
		TextView message = (TextView) itemView.findViewById(R.id.message);
		message.setText(owner.messages[position]);
		// A count above zero selects the gray style.
		if (owner.activity.getAchievementCounts()[position] > 0)
		{
			icon.getBackground().setColorFilter(
					new ColorMatrixColorFilter(owner.grayscaleMatrix));
			title.setTextColor(0xFF867B76);
			message.setTextColor(0xFF867B76);
			// A 0.4-to-0.4 alpha kept by setFillAfter leaves the row at 40% opacity once the 10 ms
			// animation ends.
			AlphaAnimation aAnimation = new AlphaAnimation(0.4f, 0.4f);
			aAnimation.setDuration(10);
			aAnimation.setFillAfter(true);
			itemView.setAnimation(aAnimation);
		}
		return itemView;
	}
}
