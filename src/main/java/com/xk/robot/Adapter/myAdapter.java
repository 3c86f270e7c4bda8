/*
 * Binds a list of MessageInfo entries to a list view as chat bubbles, choosing a left or right row
 * layout from each entry's type. getView inflates a row and keeps its views in a holder stored as
 * the row's tag the first time. On a recycled row it reuses that holder and swaps only the text,
 * so the icon stays as set at inflation.
 */
package com.xk.robot.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.xk.robort.bine.MessageInfo;
import com.xk.robot.R;

import java.util.List;

public class myAdapter extends BaseAdapter {
	private List<MessageInfo> myList;
	private LayoutInflater mInflater;
	/**
	 * getItemViewType returns MessageInfo.getType() directly, so each entry's type must be one of
	 * these two values, within getViewTypeCount.
	 */
	public static final int infoLeft = 0, infoRight = 1;

	public myAdapter(List<MessageInfo> myList, Context context) {
		this.myList = myList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageInfo msg = myList.get(position);
		int type = getItemViewType(position);

		// The list view hands back a recycled row only of the same view type, so the holder cast
		// below matches the layout.
		if (convertView == null) {
			switch (type) {
			case infoLeft:
				ViewHolderLeftText Left = new ViewHolderLeftText();
				convertView = mInflater.inflate(R.layout.list_item_left_text,
						null);

				Left.ivLeftIcon = convertView
						.findViewById(R.id.iv_icon);
				Left.btnLeftText = convertView
						.findViewById(R.id.btn_left_text);
				
				// The icon depends only on the type, so it is set once here and not on reuse.
				Left.ivLeftIcon.setImageResource(R.drawable.icon_sim02);
				Left.btnLeftText.setText(msg.getValue());
				
				convertView.setTag(Left);
				break;
			case infoRight:
				ViewHolderRightText Right = new ViewHolderRightText();
				convertView = mInflater.inflate(R.layout.list_item_right_text,
						null);

				Right.ivRightIcon = convertView
						.findViewById(R.id.iv_icon); 
				Right.btnRightText = convertView
						.findViewById(R.id.btn_right_text);

				Right.ivRightIcon.setImageResource(R.drawable.icon_hu02);
				Right.btnRightText.setText(msg.getValue());
				
				convertView.setTag(Right);
				break;
			}

		} else {
			switch (type) {
			case infoLeft:
				ViewHolderLeftText Left = (ViewHolderLeftText)convertView.getTag();
				Left.btnLeftText.setText(msg.getValue());
				break;
			case infoRight:
				ViewHolderRightText Right = (ViewHolderRightText)convertView.getTag();
				Right.btnRightText.setText(msg.getValue());
				break;
			}
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		MessageInfo msg = myList.get(position);
		return msg.getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	class ViewHolderLeftText {
		private ImageView ivLeftIcon;
		private Button btnLeftText;
	}

	class ViewHolderRightText {
		private ImageView ivRightIcon;
		private Button btnRightText;
	}

}
