/*
 * Feeds a list of strings into a RecyclerView, one layout_yrdz_item_top_scroll cell per string
 * with its text in tv_right_scroll. setDatas replaces the list and redraws every cell;
 * getItemCount stays 0 while no list has been set.
 */
package cn.taldevan.rma.view.base.procurement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;

import java.util.List;

public class TopTabYrdzAdpater extends RecyclerView.Adapter<TopTabYrdzAdpater.TabViewHolder> {
    private Context context;
    private List<String> datas;

    public TopTabYrdzAdpater(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list without copying it, so later outside edits need another setDatas to
     * show.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_yrdz_item_top_scroll, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so datas is non-null whenever this
        // runs.
        holder.mTabTv.setText(datas.get(position));
    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        TextView mTabTv;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            mTabTv = itemView.findViewById(R.id.tv_right_scroll);
        }
    }
}
