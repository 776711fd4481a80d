/*
 * Adapter over a fixed string array. Each row is the custom_list_item layout, whose root must be a
 * TextView. A row view being reused finds that TextView again through its tag, and the item id is
 * simply the position.
 */
package cn.taldevan.rma.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.taldevan.rma.R;

public class CustomSimpleListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null before the adapter is attached, because getCount reads its length.
     */
    private String[] items = null;

    public CustomSimpleListViewAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_list_item, null);
            textView = (TextView) convertView;
            // The tag holds the row itself, so a reused convertView only needs its text replaced.
            convertView.setTag(textView);

        } else {
            textView = (TextView) convertView.getTag();
        }

        textView.setText(items[position]);

        return convertView;
    }
}
