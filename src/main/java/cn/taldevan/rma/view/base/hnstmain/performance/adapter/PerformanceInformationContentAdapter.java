/*
 * Shows performance plan rows in a RecyclerView. Each row has a fixed left column with two names
 * and a horizontally scrolling right part, which its own RightScrollAdapter fills from the row's
 * right data. Tapping a row toggles one shared selection, which highlights the row and reveals its
 * action panel. The panel's buttons depend on the row's performance status and step type id and on
 * the adapter's type string; each button either starts an activity with the row as the "data"
 * extra or posts the row to the view model. Touch events from each row's scroll view go to an
 * optional listener. On a holder's first layout it scrolls to offestX, and bound holders are kept
 * in a list that callers can read.
 */
package cn.taldevan.rma.view.base.hnstmain.performance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.PerformancePlanData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceDefaultActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceDelayActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceDetailsActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceInformationViewModel;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformationPayActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class PerformanceInformationContentAdapter extends RecyclerView.Adapter<PerformanceInformationContentAdapter.ItemViewHolder> {

    /**
     * Used to inflate rows, read colors, build each row's layout manager and adapter, and as the
     * source for every Intent.
     */
    private Context context;
    /**
     * Stays null until setDatas is called; getItemCount then reports 0, so nothing binds.
     */
    private List<PerformancePlanData> datas;
    private OnContentScrollListener onContentScrollListener;
    /**
     * Overwritten with the adapter position of whichever row was bound last.
     */
    private int index = -1;
    /**
     * Adapter position of the single selected row, or -1 when no row is selected.
     */
    private int position = -1;
    private PerformanceInformationViewModel viewModel;
    /**
     * Compared with "1" and "2" during binding to pick which buttons show, and passed on to the
     * default activity.
     */
    private String type;
    /**
     * Holds every holder bound at least once, each only once; nothing here removes entries.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * 水平滚动的偏移值
     */
    public int offestX = 0;

    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    /**
     * Optional; events are dropped while it is null.
     */
    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * The adapter shows no rows until setDatas supplies a list.
     */
    public PerformanceInformationContentAdapter(Context context, String type, PerformanceInformationViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        this.type = type;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show after the next
     * refresh; every row is rebound.
     */
    public void setDatas(List<PerformancePlanData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView but leaves attaching
        // to it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content, parent, false);
        // The fixed column (load_more at its end) as wide as the 250.autoSize() header of BuyInformationUI and SellInformationUI over it.
        ((View) itemView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(itemView);
    }

    /**
     * Tapping the selected row again clears the selection (position becomes -1), and tapping any
     * other row selects that row. The tapped row and the row selected before it are notified.
     */
    private void setPosition(int newIndex) {
        if (position == newIndex) {
            position = -1;
            notifyItemChanged(newIndex);
        } else {
            // Example: with row 3 selected, tapping row 5 sets position to 5 and refreshes rows 5
            // and 3; tapping row 5 again sets -1 and refreshes only row 5.
            int oldPosition = position;
            position = newIndex;
            notifyItemChanged(newIndex);
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition);
            }
        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        index = position;
        PerformancePlanData itemData = datas.get(position);
        // The names, status, step type id and type must be non-null, because isEmpty and equals
        // are called on them directly.
        if (itemData.getDeliverygoodsname().isEmpty()) {
            holder.tvLeftTitle.setText("--");
        } else {
            holder.tvLeftTitle.setText(itemData.getDeliverygoodsname());
        }
        if (itemData.getWrtypename().isEmpty()) {
            holder.tv_left_bottom_title.setText("--");
        } else {
            holder.tv_left_bottom_title.setText(itemData.getWrtypename());
        }

        // A new horizontal layout manager and RightScrollAdapter are built on every bind,
        // replacing those a recycled holder had before.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(mLayoutManager);
        holder.rvItemRight.setHasFixedSize(true);

        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(position).getRightData());
        holder.rvItemRight.setAdapter(rightScrollAdapter);
        // The contains check stops a recycled holder from being listed twice when it is bound
        // again.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }

        // A recycled holder may still show a previous selection, so the background and panel are
        // set again on every bind.
        holder.allView.setVisibility(View.GONE);
        if (position == this.position) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position passed to this bind, captured when the listener was set.
                setPosition(position);
            }
        });
        // These three buttons are made visible again first because the holder may be reused; the
        // status rules below hide them as needed.
        holder.details.setVisibility(View.VISIBLE);
        holder.future_details.setVisibility(View.VISIBLE);
        holder.spot_details.setVisibility(View.VISIBLE);
        // For type "2" this button is relabelled and hidden; for other types its visibility is
        // left as it was.
        if (type.equals("2")) {
            holder.fanacel_register.setText("发票");
            holder.fanacel_register.setVisibility(View.GONE);
        }
        holder.details.setText("详情");
        holder.details.setVisibility(View.VISIBLE);
        // Example: with status "2" and step "4", type "1" hides spot_details, future_details and
        // warehouse_register, while type "2" shows spot_details and future_details. Step "1" with
        // type "1" shows all three.
        if (itemData.getPerformancestatus().equals("2")) {
            if (type.equals("1")) {
                if (itemData.getSteptypeid().equals("8") || itemData.getSteptypeid().equals("2") || itemData.getSteptypeid().equals("1") || itemData.getSteptypeid().equals("6") || itemData.getSteptypeid().equals("10")) {
                    holder.spot_details.setText("延期");
                    holder.spot_details.setVisibility(View.VISIBLE);
                    holder.future_details.setText("违约");
                    holder.future_details.setVisibility(View.VISIBLE);
                } else {
                    holder.spot_details.setVisibility(View.GONE);
                    holder.future_details.setVisibility(View.GONE);
                }
                if (itemData.getSteptypeid().equals("1")) {
                    holder.warehouse_register.setText("付款");
                    holder.warehouse_register.setVisibility(View.VISIBLE);
                } else {
                    holder.warehouse_register.setVisibility(View.GONE);
                }
            } else if (type.equals("2")) {
                holder.warehouse_register.setVisibility(View.GONE);
                if (itemData.getSteptypeid().equals("1") || itemData.getSteptypeid().equals("4") || itemData.getSteptypeid().equals("6") || itemData.getSteptypeid().equals("8") || itemData.getSteptypeid().equals("2") || itemData.getSteptypeid().equals("10")) {
                    holder.spot_details.setText("延期");
                    holder.spot_details.setVisibility(View.VISIBLE);
                    holder.future_details.setText("违约");
                    holder.future_details.setVisibility(View.VISIBLE);
                } else {
                    holder.spot_details.setVisibility(View.GONE);
                    holder.future_details.setVisibility(View.GONE);
                }

            }
        } else {
            // Any status other than "2" hides these three; status "1" shows future_details again
            // below.
            holder.warehouse_register.setVisibility(View.GONE);
            holder.spot_details.setVisibility(View.GONE);
            holder.future_details.setVisibility(View.GONE);
        }
        // Runs after the block above, so its settings win. Example: status "1" with type "2"
        // leaves warehouse_register and spot_details hidden, shows future_details and details, and
        // hides payment_registration.
        if (itemData.getPerformancestatus().equals("1")) {
            holder.future_details.setText("违约");
            holder.future_details.setVisibility(View.VISIBLE);
            if (type.equals("1")) {
                holder.payment_registration.setVisibility(View.VISIBLE);
            } else {
                holder.payment_registration.setVisibility(View.GONE);
            }

            holder.details.setText("详情");
            holder.details.setVisibility(View.VISIBLE);
        } else {
            holder.payment_registration.setVisibility(View.GONE);

        }


        // Every button's listener is replaced on each bind and captures this row's itemData.
        // putExtra accepts the row only as a Serializable or Parcelable.
        holder.warehouse_register.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", itemData);
            intent.setClass(context, PerformationPayActivity.class);
            ActivityUtils.startActivity(intent);
        });

        // Starts nothing itself. It posts true to the dialog flag and this row to the selected
        // data, and the view model's observers act on them.
        holder.payment_registration.setOnClickListener(v -> {
            viewModel.getShowsDialog().postValue(true);
            viewModel.getSelectPickUpgoodsData().postValue(itemData);
        });

        holder.spot_details.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", itemData);
            intent.setClass(context, PerformanceDelayActivity.class);
            ActivityUtils.startActivity(intent);
        });

        holder.future_details.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", itemData);
            // Only this activity also gets the adapter's type.
            intent.putExtra("type", type);
            intent.setClass(context, PerformanceDefaultActivity.class);
            ActivityUtils.startActivity(intent);
        });

        holder.details.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", itemData);
            intent.setClass(context, PerformanceDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        // Each raw touch event from the row's scroll view is passed on unchanged, so the listener
        // sees every gesture on any row.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });
        // On the holder's first layout, its scroll view moves to the shared offset and its click
        // state is reset. The flag then stops later binds of that holder from scrolling it here,
        // and the listener removes itself after its first callback in either case.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!holder.isLayoutFinish()) {
                    CustomHorizontalScrollView sv = holder.horItemScrollview;
                    sv.scrollTo(offestX, 0);
                    sv.resetClick();
                    holder.setLayoutFinish(true);
                }
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, because binding can happen before setDatas has been called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up its views once per inflated row, so binds reuse the references.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView future_details, spot_details, details, midpoints_registration, settlement_of_registration;
        TextView payment_registration, warehouse_register, fanacel_register;
        ImageView load_more;
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        RecyclerView rvItemRight;
        /**
         * Public so code holding the cached holders can reach each row's scroll view.
         */
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView, all_click_View;
        LinearLayout roots_view;
        TextView invoice_register;

        /**
         * Tells whether the first-layout scroll to offestX has already run for this holder.
         */
        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        /**
         * 首次布局后是否已恢复水平滚动位置
         */
        private boolean isLayoutFinish;

        public ItemViewHolder(View itemView) {
            super(itemView);

            future_details = itemView.findViewById(R.id.future_details);
            spot_details = itemView.findViewById(R.id.spot_details);
            details = itemView.findViewById(R.id.details);
            midpoints_registration = itemView.findViewById(R.id.midpoints_registration);
            settlement_of_registration = itemView.findViewById(R.id.settlement_of_registration);
            payment_registration = itemView.findViewById(R.id.payment_registration);
            warehouse_register = itemView.findViewById(R.id.warehouse_register);
            fanacel_register = itemView.findViewById(R.id.fanacel_register);
            load_more = itemView.findViewById(R.id.load_more);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            invoice_register = itemView.findViewById(R.id.invoice_register);
            roots_view = itemView.findViewById(R.id.roots_view);
        }
    }

    /**
     * Returns the live list itself, so changes by the caller affect the adapter's cache.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Returns the same value as the public offestX field.
     */
    public int getOffestX() {
        return offestX;
    }
}
