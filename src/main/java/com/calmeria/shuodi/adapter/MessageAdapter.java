/*
 * Feeds a list view with stored push messages. setAdapterData swaps in a whole new list and
 * refreshes the view. getView fills each row's three text views from one PushMessage and reuses
 * recycled rows through a holder kept in the view's tag.
 */
package com.calmeria.shuodi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bdpush.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists stored push messages: title, body and push time per row.
 */
public class MessageAdapter extends BaseAdapter {
	private List<PushMessage> datas = new ArrayList<PushMessage>();
	private Context context;

	public MessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The given list is kept by reference, so later changes to it show only after another
	 * notifyDataSetChanged.
	 */
	public void setAdapterData(List<PushMessage> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids do not follow an item when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		PushMessage bean = datas.get(i);
		// A new row inflates the layout and caches its three views in a holder. A recycled row
		// takes the holder from its tag, so findViewById is not repeated on every bind.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_adapter_message_item, null);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvName.setText(bean.getTitle());
		holder.tvDesc.setText(bean.getMsgBody());
		holder.tvDate.setText(bean.getPushTime());
		return view;
	}

	class ViewHolder {
		TextView tvName, tvDesc, tvDate;
	}
}
