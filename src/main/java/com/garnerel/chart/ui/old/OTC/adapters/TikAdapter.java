/*
 * List adapter that renders HistoryTik trade ticks, one per row, showing the time as HH:mm:ss, the
 * last price, the formatted volume and the trade type. Rows are recycled through a HolderView kept
 * as the view tag. setDatas must be called before the list first asks for rows, because the tick
 * list starts out null and getCount dereferences it.
 */
package com.garnerel.chart.ui.old.OTC.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnerel.chart.R;
import com.garnerel.chart.ui.old.adapter.HistoryTik;
import com.garnerel.chart.util.MathUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TikAdapter extends BaseAdapter {
    private HolderView mHolderView;
	private Context context;
	private ArrayList<HistoryTik> historyTiks;

	public TikAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(ArrayList<HistoryTik> historyTiks) {
		// Keeps a shallow copy, so later changes to the caller's list stay invisible. No redraw is
		// requested here, so new ticks appear only after notifyDataSetChanged or another layout
		// pass.
		this.historyTiks = (ArrayList<HistoryTik>) historyTiks.clone();
		this.context = context;
	}

	@Override
	public int getCount() {
		return historyTiks.size();
	}

	@Override
	public HistoryTik getItem(int position) {
		return historyTiks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
		    mHolderView = new HolderView();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView= inflater.inflate(R.layout.tick_item_time, null);    
            mHolderView.time = (TextView)convertView.findViewById(R.id.time);
            mHolderView.type = (TextView)convertView.findViewById(R.id.type);
            mHolderView.price = (TextView) convertView.findViewById(R.id.price);
            mHolderView.qty = (TextView)convertView.findViewById(R.id.qty);
            convertView.setTag(mHolderView);
		} else {
	         mHolderView = (HolderView) convertView.getTag();
		}
        // Formats the tick time in 24-hour form with seconds, e.g. 14:05:09; a new formatter is
        // built for each row instead of sharing one SimpleDateFormat.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        mHolderView.time.setText(sdf1.format(getItem(position).getAtTime()));
        mHolderView.price.setText(getItem(position).getLast() + "");
        mHolderView.qty.setText(MathUtil.double2Str(getItem(position).getVolume()));
        mHolderView.type.setText(getItem(position).getPublicTradeType());

		return convertView;
	}
	
	
	class HolderView{
	    TextView price,time,type,qty;
	}

}
