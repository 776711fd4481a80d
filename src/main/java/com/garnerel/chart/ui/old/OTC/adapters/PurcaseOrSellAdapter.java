/*
 * List adapter that shows PurcaseOrSellData rows. It inflates one item layout per recycled row and
 * caches the row's five text views in a ViewHolder stored as the view tag. The constructor and
 * setDatas both keep a shallow copy of the caller's list. Adding or removing entries in the
 * caller's list afterwards therefore has no effect until setDatas is called again.
 */
package com.garnerel.chart.ui.old.OTC.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnerel.chart.R;
import com.garnerel.chart.ui.old.OTC.datas.PurcaseOrSellData;

import java.util.ArrayList;
import java.util.List;

public class PurcaseOrSellAdapter extends BaseAdapter {
	private List<PurcaseOrSellData> datas = new ArrayList<PurcaseOrSellData>();
	private ViewHolder holder;

	Context context;

	public PurcaseOrSellAdapter(ArrayList<PurcaseOrSellData> datas,
			Context context) {
		this.datas = (List<PurcaseOrSellData>) datas.clone();

		this.context = context;

	}

	public void setDatas(ArrayList<PurcaseOrSellData> datas, Context context) {

		// notifyDataSetChanged must follow the swap so the list view re-reads getCount and rebinds
		// the visible rows.
		this.datas = (List<PurcaseOrSellData>) datas.clone();

		this.context = context;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index is used as the id, so an id no longer points to the same item after the
		// data is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.purcase_sell_hall_item, null);
			holder = new ViewHolder();

			holder.hallid = (TextView) convertView.findViewById(R.id.hallid);
			holder.hallprice = (TextView) convertView.findViewById(R.id.hallprice);
			holder.hallcount = (TextView) convertView.findViewById(R.id.hallcount);
			holder.hallperson = (TextView) convertView.findViewById(R.id.hallperson);
			holder.hallope = (TextView) convertView.findViewById(R.id.hallope);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurcaseOrSellData info = datas.get(position);
		return convertView;
	}

	private class ViewHolder {
		public TextView hallid;
		public TextView hallprice;
		public TextView hallcount;
		public TextView hallperson;
		public TextView hallope;
	}

	/**
	 * String形式判断是否非空
	 * 
	 * @param data
	 * @return boolean
	 */
	public static boolean isEmpty(String data) {
		// Returns true only for a non-null string that is neither empty nor the literal text null;
		// for example null, "" and "null" all give false, while "0" gives true.
		if (data != null && !data.equals("") && !data.equals("null")) {
			return true;
		}
		return false;
	}

	public boolean isTradeSource(long trade){
		boolean ownTrade = true;
		return ownTrade;
	}
}
