/*
 * Feeds a RecyclerView with one text cell per QHjRightData entry, colouring each cell by its
 * colour-type code and showing its value. The caller hands the list in through setDatas, which
 * replaces the whole list and redraws every row. Binding then reads the entry at the row's
 * position.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QHjRightData;

import java.util.List;

public class TjmdRightScrollAdapter extends RecyclerView.Adapter<TjmdRightScrollAdapter.ScrollViewHolder>{
    private Context context;
    private List<QHjRightData> rightDatas;

    public TjmdRightScrollAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later edits made to it by the caller show only after
     * another notify call.
     */
    public void setDatas(List<QHjRightData> datas){
        this.rightDatas = datas;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ScrollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tjmd_item_scroll,parent,false);
        return new ScrollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScrollViewHolder holder, int position) {

        QHjRightData data = rightDatas.get(position);
        // Code "1" gives the dark text colour and "2" gives green. Every other value, including an
        // unknown one, falls through to red.
        if (data.getColorType().equals("1"))
            holder.mTvScrollItem.setTextColor(context.getResources().getColor(R.color.rma_black_33));
        else if (data.getColorType().equals("2"))
            holder.mTvScrollItem.setTextColor(context.getResources().getColor(R.color.rma_green_color));
        else
            holder.mTvScrollItem.setTextColor(context.getResources().getColor(R.color.rma_red_color));

        holder.mTvScrollItem.setText(data.getValue());
    }

    @Override
    public int getItemCount() {

        // A null list, as before the first setDatas call, counts as zero rows, so nothing is
        // bound.
        return rightDatas == null ? 0 : rightDatas.size();
    }

    class ScrollViewHolder extends  RecyclerView.ViewHolder{
        TextView mTvScrollItem;
        LinearLayout item_click;

        public ScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            item_click = itemView.findViewById(R.id.item_click);
            mTvScrollItem = itemView.findViewById(R.id.tv_right_scroll);
        }
    }
}
