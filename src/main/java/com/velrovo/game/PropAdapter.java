/*
 * Feeds StoreView's prop grid. The item count is the length of icons, which has four entries. Each
 * getView inflates a fresh prop_item_layout row filled with the icon, title and message at that
 * position, plus a buy button bound to a PropBuyListener for that position. The prop_titles and
 * prop_messages arrays therefore need at least four entries.
 */
package com.velrovo.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.activity.boycottactivity.R;

/**
 * 道具的GridView组件适配器，继承自BaseAdapter
 */
final class PropAdapter extends BaseAdapter {
	/**
	 * Owning StoreView; PropBuyListener reaches the activity and selectedProp through it.
	 */
	final StoreView outer;

	/**
	 * 道具icon的资源索引
	 */
	int[] icons;

	/**
	 * 道具名称的数组
	 */
	String[] titleTexts;

	/**
	 * 道具介绍信息的数组
	 */
	String[] messages;

	/**
	 * Loaded from the same prop_titles array as titleTexts; getView reads only titleTexts.
	 */
	String[] titleArray;
	/**
	 * 构造函数
	 */
	PropAdapter(StoreView storeView) {
		super();
		this.outer = storeView;

		// 获取道具名称的数组
		this.titleArray = outer.getResources().getStringArray(
				R.array.prop_titles);
		// 获取道具名称的数组
		this.titleTexts = outer.getResources()
				.getStringArray(R.array.prop_titles);
		// 获得介绍信息的数组
		this.messages = outer.getResources().getStringArray(
				R.array.prop_messages);
		// 获得道具icon的资源索引
		this.icons = new int[] { R.drawable.prop_00, R.drawable.prop_01,
				R.drawable.prop_02, R.drawable.prop_03 };
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return this.icons.length;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// The position itself, boxed, stands in as the item.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) outer.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused; each call inflates a new row.
		convertView = inflater.inflate(R.layout.prop_item_layout, null);
		
		// 获得道具icon的ImageView组件
		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.prop_icon);
		// icon视图设置内容资源图片
		iconView.setBackgroundResource(this.icons[position]);
		// 找到道具名称的TextView
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		// 找到介绍信息的TextView
		TextView messageView = (TextView) convertView
				.findViewById(R.id.message);
		// 道具名称的TextView赋值道具名称的数组
		titleView.setText(this.titleTexts[position]);
		// 介绍信息TextView赋值
		messageView.setText(this.messages[position]);
		Button buyButton = (Button) convertView.findViewById(R.id.buyButton);
		// Each button gets its own listener carrying this row's position.
		buyButton.setOnClickListener(new PropBuyListener(this, position));
		return convertView;
	}
}
