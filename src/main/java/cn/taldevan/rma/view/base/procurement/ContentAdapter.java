/*
 * Shows contract rows in a RecyclerView: each row has a fixed left column with the nickname and
 * contract number, and a horizontally scrolling part whose cells come from a nested
 * RightScrollAdapter fed by getRightData. Tapping a row goes through setOnItemClick, which flips
 * that contract's onClick flag, clears every other one and rebinds the whole list, so after a tap
 * at most one row shows its action bar. Which actions show depends on listType, type and
 * four-level menu permissions, and each action starts an activity with the contract. Every row's
 * scroll view forwards touch events to OnContentScrollListener, and bound holders are collected in
 * mViewHolderList, which getViewHolderCacheList exposes.
 */
package cn.taldevan.rma.view.base.procurement;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.future.trade.GoodsTradeActivity;
import cn.taldevan.rma.view.base.home.contract.ContractDetailsActivity;
import cn.taldevan.rma.view.base.home.registration.InvoiceRegistrationActivity;
import cn.taldevan.rma.view.base.home.registration.MidpointsRegistrationActivity;
import cn.taldevan.rma.view.base.home.registration.PaymentRegistrationActivity;
import cn.taldevan.rma.view.base.home.registration.SettlementRegistrationActivity;
import cn.taldevan.rma.view.base.home.registration.WarehouseRegistrationActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ItemViewHolder> {
    /**
     * The list last passed to setDatas; setOnItemClick edits its ContractData objects in place,
     * and the click listeners read from it using the position that was passed to the bind.
     */
    private List<ContractData> datas;

    private Context context;

    private int index = -1, position = -1;

    private OnContentScrollListener onContentScrollListener;
    /**
     * Every holder that has been bound, each added once thanks to the contains check in
     * onBindViewHolder; this adapter only ever adds to it, so it grows to every distinct holder
     * the RecyclerView creates and binds.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset a holder is scrolled to on its first layout; nothing in this adapter
     * writes it, and it is public so it can be set from outside to line new rows up with the rest.
     */
    public int offestX = 0;
    /**
     * listType picks which action buttons onBindViewHolder manages ("1" or "2"), and type is "1"
     * for purchase and anything else for sales; both must be non-null because equals is called on
     * them on every bind.
     */
    private String listType;
    private String type;

    public ContentAdapter(Context context, String listType, String type) {
        this.context = context;
        this.listType = listType;
        this.type = type;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row; a null list leaves the
     * adapter empty, since getItemCount then returns 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<ContractData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list holding the same ContractData objects, toggling the tapped one's onClick
     * between 0 and 1 and forcing every other one to 0, then hands it to setDatas for a full
     * redraw. Example: with rows 0, 1 and 2 and row 1 open, tapping row 2 opens row 2 and closes
     * row 1; tapping row 2 again closes it, leaving no row open. A position past the end of datas
     * matches no row, so every row closes.
     */
    private void setOnItemClick(int position) {
        List<ContractData> contractDataList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                ContractData contractData = datas.get(i);
                if (contractData.isOnClick() == 0) {
                    contractData.setOnClick(1);
                } else {
                    contractData.setOnClick(0);
                }
                contractDataList.add(contractData);
            } else {
                ContractData contractData = datas.get(i);
                contractData.setOnClick(0);
                contractDataList.add(contractData);
            }

        }
        setDatas(contractDataList);
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent, and the width change below edits those params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_content, parent, false);
        // The fixed column (text block and 更多 icon) as wide as the autoSize(dp2px(135)) header over it (PriceUI, SettlementUI,
        // newAllUI and their Sale* twins), so each cell stands under its title.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(SizeUtils.dp2px(135f), 900);
        return new ItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder itemViewHolder, final int position) {
        index = position;
        final ContractData contractData = datas.get(position);
        itemViewHolder.tvLeftTitle.setText(datas.get(position).getNickname());
        itemViewHolder.tv_left_bottom_title.setText(datas.get(position).getContractno());
        // A fresh horizontal LinearLayoutManager and RightScrollAdapter are made on every bind, so
        // a recycled holder shows only the cells of the contract now at this position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);

        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(position).getRightData());
        itemViewHolder.rvItemRight.setAdapter(rightScrollAdapter);

        // The contains check keeps a recycled holder from being listed twice; it walks the whole
        // list on each bind.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }
        
        // The onClick flag set by setOnItemClick decides the highlight colour and whether the
        // action bar allView shows; each branch sets both, so a recycled holder never keeps the
        // previous row's state.
        if (contractData.isOnClick() == 1) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }

        // listType and type are fixed for the adapter, so every row takes the same branch: "1"
        // shows contract hedging and, if permitted, midpoint registration, "2" gates five
        // settlement actions on one permission each, and any other value leaves these views as the
        // layout inflates them.
        if (listType.equals("1")) {
            itemViewHolder.contract_hedges.setVisibility(View.VISIBLE);
            if (type.equals("1")) {//采购
                // getFourLevelMenu is asked about a four-level permission path; true shows the
                // button, false hides it with GONE so it also takes no space in the bar.
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_point", "client_spots_purchase_point_point")) {
                    itemViewHolder.midpoints_registration.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.midpoints_registration.setVisibility(View.GONE);
                }
            } else {//销售
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_point", "client_spots_sales_point_point")) {
                    itemViewHolder.midpoints_registration.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.midpoints_registration.setVisibility(View.GONE);
                }
            }
        } else if (listType.equals("2")) {
            // The purchase and sales branches check the same five buttons against parallel
            // permission paths; the warehouse button is checked against the inbound path for
            // purchase and the outbound path for sales.
            if (type.equals("1")) {//采购
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_settle", "client_spots_purchase_settle_inwarehouse")) {
                    itemViewHolder.warehouse_register.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.warehouse_register.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_settle", "client_spots_purchase_settle_invoice")) {
                    itemViewHolder.invoice_register.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.invoice_register.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_settle", "client_spots_purchase_settle_money")) {
                    itemViewHolder.payment_registration.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.payment_registration.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_settle", "client_spots_purchase_settle_delvery")) {
                    itemViewHolder.settlement_of_registration.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.settlement_of_registration.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_settle", "client_spots_purchase_settle_finish")) {
                    itemViewHolder.contract_completion.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.contract_completion.setVisibility(View.GONE);
                }
            } else {//销售
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_settle", "client_spots_sales_settle_outwarehouse")) {
                    itemViewHolder.warehouse_register.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.warehouse_register.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_settle", "client_spots_sales_settle_invoice")) {
                    itemViewHolder.invoice_register.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.invoice_register.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_settle", "client_spots_sales_settle_money")) {
                    itemViewHolder.payment_registration.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.payment_registration.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_settle", "client_spots_sales_settle_delivery")) {
                    itemViewHolder.settlement_of_registration.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.settlement_of_registration.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_settle", "client_spots_sales_settle_finish")) {
                    itemViewHolder.contract_completion.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.contract_completion.setVisibility(View.GONE);
                }
            }
        }

        // The warehouse button is relabelled on every bind whatever the listType: inbound
        // registration for purchase, outbound registration for sales.
        if (type.equals("1")) {//采购
            itemViewHolder.warehouse_register.setText("入库登记");
        } else {//销售
            itemViewHolder.warehouse_register.setText("出库登记");
        }

        //全部点击
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position passed to this bind, so a tap toggles the row at the index it
                // had when it was last bound.
                setOnItemClick(position);
            }
        });

        //仓库登记
        itemViewHolder.warehouse_register.setOnClickListener(v -> {
            // Each registration action passes the adapter's type plus the contract at the bound
            // position as the "data" extra, and starts its screen through ActivityUtils.
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("data", datas.get(position));
            intent.setClass(context, WarehouseRegistrationActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //发票登记
        itemViewHolder.invoice_register.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("data", datas.get(position));
            intent.setClass(context, InvoiceRegistrationActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //中点登记
        itemViewHolder.midpoints_registration.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("data", datas.get(position));
            intent.setClass(context, MidpointsRegistrationActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //结算登记
        itemViewHolder.settlement_of_registration.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("data", datas.get(position));
            intent.setClass(context, SettlementRegistrationActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //付款登记
        itemViewHolder.payment_registration.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("data", datas.get(position));
            intent.setClass(context, PaymentRegistrationActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //合同完成
        itemViewHolder.contract_completion.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Contract completion sends the fixed type "4" instead of the adapter's type and opens
            // ContractDetailsActivity.
            intent.putExtra("type", "4");
            intent.putExtra("data", datas.get(position));
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);

        });

        //合同对冲
        itemViewHolder.contract_hedges.setOnClickListener(v -> {
            // Hedging reads the contractData captured at bind time and sends its goods id, goods
            // code and the whole contract to GoodsTradeActivity.
            Intent intentTrade = new Intent();
            intentTrade.putExtra("goodsId", contractData.getGoodsid());
            intentTrade.putExtra("outGoodsCode", contractData.getGoodscode());
            intentTrade.putExtra("contractData", contractData);
            intentTrade.setClass(context, GoodsTradeActivity.class);
            ActivityUtils.startActivity(intentTrade);
        });

        //明细
        itemViewHolder.details.setOnClickListener(v -> {
            // Details opens ContractDetailActivity with isFrom "1" and starts it through the
            // adapter's own context, where the other actions go through ActivityUtils.
            Intent intent = new Intent();
            intent.putExtra("data", datas.get(position));
            intent.putExtra("isFrom", "1");
            intent.putExtra("type", type);
            intent.setClass(context, ContractDetailActivity.class);
            context.startActivity(intent);
        });

        itemViewHolder.load_more.setOnClickListener(v -> {

        });

        // Every touch on any row's scroll view goes to the single listener if one is set; the
        // field is read when the event arrives, so a listener set after binding still receives
        // events.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent motionEvent) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(motionEvent);
                }
            }
        });


        // On the first global layout the holder is scrolled to offestX and marked finished, and
        // the listener then removes itself. The flag is never cleared in this adapter, so binding
        // a recycled holder again does not scroll it back to offestX.
        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
                itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live list rather than a copy, so callers also see holders added later and can
     * reach each holder's public horItemScrollview.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Holds the row's views, looked up once in the constructor, plus isLayoutFinish, which records
     * whether the row has already had its first offestX scroll.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView click_icon, load_more;
        TextView tvLeftTitle, contract_hedges, contract_completion, warehouse_register, midpoints_registration, settlement_of_registration, invoice_register, payment_registration, tv_left_bottom_title,details;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView, all_click_View,roots_view;
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contract_hedges = itemView.findViewById(R.id.contract_hedges);//合同对冲
            click_icon = itemView.findViewById(R.id.click_icon);//展开和伸展
            contract_completion = itemView.findViewById(R.id.contract_completion);//合同完成
            warehouse_register = itemView.findViewById(R.id.warehouse_register);//出入库登记
            midpoints_registration = itemView.findViewById(R.id.midpoints_registration);//中点登记
            settlement_of_registration = itemView.findViewById(R.id.settlement_of_registration);//结算登记
            payment_registration = itemView.findViewById(R.id.payment_registration);//付款登记
            load_more = itemView.findViewById(R.id.load_more);//查看更多
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);//全部点击
            invoice_register = itemView.findViewById(R.id.invoice_register);//发票登记
            details = itemView.findViewById(R.id.details);//明细
            roots_view = itemView.findViewById(R.id.roots_view);//根View
        }
    }

    /**
     * Receives each MotionEvent from any row's horizontal scroll view; the row it came from is not
     * passed along.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent motionEvent);
    }
}
