/*
 * Draws one strip of quote cells as text. Each cell's colour comes from its colour-type code, and
 * setDatas supplies the list shared with the parent row.
 */
package cn.taldevan.rma.view.base.platinumtreasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;

import java.util.List;

public class QhjRightScrollAdapter extends RecyclerView.Adapter<QhjRightScrollAdapter.ScrollViewHolder> {

    private Context mContext;
    private List<QHjRightData> rightDatas;

    public QhjRightScrollAdapter(Context context){
        mContext = context;
    }

    /**
     * Stores the given list itself and redraws every cell.
     */
    public void setDatas(List<QHjRightData> datas){
        rightDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ScrollViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_qhj_item_scroll,viewGroup,false);
        return new ScrollViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull ScrollViewHolder holder, int i) {
        QHjRightData h = rightDatas.get(i);

        // "1" draws black, "2" green and any other code red. The row adapter uses "3" for the red
        // case.
        if(h.getColorType().equals("1")){
            holder.mTvScrollItem.setTextColor(mContext.getResources().getColor(R.color.rma_black_33));
        } else if(h.getColorType().equals("2")){
            holder.mTvScrollItem.setTextColor(mContext.getResources().getColor(R.color.rma_green_color));
        } else{
            holder.mTvScrollItem.setTextColor(mContext.getResources().getColor(R.color.rma_red_color));
        }

        holder.mTvScrollItem.setText(h.getValue());


    }

    @Override
    public int getItemCount() {
        // A strip with no list set yet shows no cells.
        return rightDatas == null ? 0 : rightDatas.size();
    }


    class ScrollViewHolder  extends RecyclerView.ViewHolder{

       LinearLayout item_click;
        TextView mTvScrollItem;


        public ScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            item_click=itemView.findViewById(R.id.item_click);
            mTvScrollItem = itemView.findViewById(R.id.tv_right_scroll);
        }
    }
}
