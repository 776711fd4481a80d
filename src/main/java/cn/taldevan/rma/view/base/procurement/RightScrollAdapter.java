/*
 * Fills one contract row's horizontal strip in ContentAdapter: each string from the contract's
 * right-hand data becomes one layout_item_scroll cell whose tv_right_scroll shows it.
 * ContentAdapter creates a new instance on each bind and calls setDatas before attaching it, so a
 * holder never shows cells left over from the contract it showed before.
 */
package cn.taldevan.rma.view.base.procurement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;

import java.util.List;

public class RightScrollAdapter extends RecyclerView.Adapter<RightScrollAdapter.ScrollViewHolder> {
    private Context context;

    private List<String> rightDatas;

    public RightScrollAdapter(Context context) {
        this.context = context;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<String> rightDatas) {
        this.rightDatas = rightDatas;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ScrollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_scroll, parent, false);
        return new ScrollViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ScrollViewHolder holder, int position) {


        // Only sets the text; cell width and style come from the layout, and a null entry shows as
        // empty text.
        holder.mTvScrollItem.setText(rightDatas.get(position));

    }


    @Override
    public int getItemCount() {
        return rightDatas == null ? 0 : rightDatas.size();
    }

    class ScrollViewHolder extends RecyclerView.ViewHolder {

        TextView mTvScrollItem;
        public ScrollViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvScrollItem = itemView.findViewById(R.id.tv_right_scroll);

        }
    }
}
