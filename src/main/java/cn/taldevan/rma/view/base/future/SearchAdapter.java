/*
 * ListView adapter that shows the name and code of each GoodsInfo in the search results.
 * SearchActivity gives it a starting list and then calls setData with each query result, which
 * swaps the list and redraws. Inflated rows are reused through a HolderView stored as the view's
 * tag, but the child views are looked up again on every bind.
 */
package cn.taldevan.rma.view.base.future;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;

import java.util.List;
import java.util.Optional;

/**
 * @Overview: 期货合约搜索
 */
public class SearchAdapter extends BaseAdapter {
    Context context;
    List<GoodsInfo> valueList;

    SearchAdapter(List<GoodsInfo> valueList, Context context) {
        this.valueList = valueList;
        this.context = context;
    }

    /**
     * Stores the given list itself in place of the old one. A null list would make getCount throw
     * on the next redraw.
     */
    public void setData(List<GoodsInfo> data) {
        this.valueList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public GoodsInfo getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        View viewItem;
        // A null convertView means a new row: inflate it and attach a fresh holder as its tag.
        // Otherwise the holder is read back from the reused view's tag.
        if (convertView == null) {
            holder = new HolderView();
            // Because the row is inflated with a null parent, the layout params on the layout's
            // root are not applied.
            viewItem = LayoutInflater.from(context).inflate(R.layout.item_search_list, null);
            viewItem.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
            viewItem = convertView;
        }
        holder.title_lay = (RelativeLayout) viewItem.findViewById(R.id.title_lay);

        holder.goods_name = (TextView) viewItem.findViewById(R.id.goods_name);

        holder.goods_type = (TextView) viewItem.findViewById(R.id.goods_type);

        holder.goods_code = (TextView) viewItem.findViewById(R.id.goods_code);

        //加自选
        holder.choice_lay = (RelativeLayout) viewItem.findViewById(R.id.choice_lay);

        holder.add_my_choice = (ImageView) viewItem.findViewById(R.id.add_my_choice);

        GoodsInfo goodsInfo = valueList.get(position);
        // For a null entry the texts are not set, so a reused row keeps showing the previous
        // item's name and code.
        if (goodsInfo != null) {
            Optional.ofNullable(goodsInfo).ifPresent(goodsInfo1 -> {
                holder.goods_name.setText(goodsInfo1.getGoodsname());
                holder.goods_code.setText(goodsInfo1.getGoodscode());
            });
        }
        holder.choice_lay.setOnClickListener(v -> {
        });
        return viewItem;
    }

    class HolderView {
        RelativeLayout title_lay;
        TextView goods_name;//合约名称
        TextView goods_type;
        TextView goods_code;
        RelativeLayout choice_lay;//添加到自选
        ImageView add_my_choice;
    }
}
