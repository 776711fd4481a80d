/*
 * Shows contract rows: each has the contract number and a "type/status" caption in a fixed column,
 * plus a horizontally scrolling RecyclerView of the row's values. The type string given to the
 * constructor ("1", "2" or "3") decides which action buttons a row may show. Each button also
 * depends on a menu-permission check in GlobalDataCollection, and some depend on the contract
 * status as well. Button taps start contract screens with the row as the "data" extra, or delete
 * through ContractViewModel and then query again. Tapping the click area toggles one selected row
 * at a time. Scroll touches are forwarded outward, and each holder's first layout scrolls to the
 * shared offestX.
 */
package cn.taldevan.rma.view.base.home.contract.adapter;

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
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.ViewEnumUtils;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.home.contract.AddContractActivity;
import cn.taldevan.rma.view.base.home.contract.ContractDetailsActivity;
import cn.taldevan.rma.view.base.home.contract.ContractViewModel;
import cn.taldevan.rma.view.base.procurement.ContractDetailActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.ItemViewHolder> {
    private Context context;
    private OnContentScrollListener onContentScrollListener;
    private List<ContractData> datas;
    private int index = -1;
    private int position = -1;
    /**
     * Every holder ever bound, with no duplicates, returned by getViewHolderCacheList and never
     * pruned.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    ContractViewModel viewModel;
    /**
     * Compared against "1", "2" and "3" to pick the action button set. Any other value hides every
     * gated button.
     */
    private String type;

    public ContractAdapter(Context context,String type, ContractViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        this.type = type;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Replaces the list and rebinds every row; a null list yields zero rows.
     */
    public void setDatas(List<ContractData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }




    /**
     * Changes the shared row objects in place: the tapped row's onClick flips between 0 and 1 and
     * all others go to 0. Example: with row 0 selected, tapping row 2 gives flags 0,0,1; tapping
     * row 2 again gives 0,0,0.
     */
    private void setOnItemClick(int position) {
        List<ContractData> clickData = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                ContractData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                clickData.add(data);
            } else {
                ContractData data = datas.get(i);
                data.setOnClick(0);
                clickData.add(data);
            }
        }
        setDatas(clickData);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_contract, parent, false);
        // The number column (its 更多 icon inside) as wide as UnSubmitUI's / ToAuditUI's / PerformanceUI's / FinishUI's 250.autoSize() header over it.
        ((View) itemView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemVH, int position) {
        index = position;

        // Captured by the button lambdas below, so their taps use the object bound here even if
        // the list is replaced later.
        ContractData data = datas.get(position);

        itemVH.tvLeftTitle.setText(datas.get(position).getContractno());
        // The caption joins the display names of contract type and status with a slash, for
        // example "type/status".
        itemVH.tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.getContractType(data.getContracttype())+"/"+ViewEnumUtils.INSTANCE.getContractStatus(data.getContracctstatus()));

        // A fresh layout manager and adapter are made on each bind, so a recycled holder shows
        // only this row's values.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemVH.rvItemRight.setLayoutManager(linearLayoutManager);
        itemVH.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightContentAdapter = new RightScrollAdapter(context);
        rightContentAdapter.setDatas(datas.get(position).getRightData());
        itemVH.rvItemRight.setAdapter(rightContentAdapter);
        if (!mViewHolderList.contains(itemVH))
            mViewHolderList.add(itemVH);

        // Both branches set the background and panel visibility, so a recycled holder can't keep
        // another row's selected look.
        if (datas.get(position).isOnClick() == 1) {
            itemVH.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemVH.allView.setVisibility(View.VISIBLE);
        } else {
            itemVH.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemVH.allView.setVisibility(View.GONE);
        }

        // Here the toggle is on all_click_View rather than the whole row. The listener keeps the
        // bound position; each toggle rebinds every row.
        itemVH.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOnItemClick(position);


            }
        });

        //撤销
        if(type.equals("2")) {
            // Undo shows only when type is "2", the cancel permission is granted and the status is
            // "1". Every path sets the visibility, since a recycled holder may still show the
            // button.
            if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spotsaduit","client_spotsaduit_contract","client_spotsaduit_contract_unaduit","client_spotsaduit_contract_unaduit_cancel")) {
                if(data.getContracctstatus().equals("1")) {
                    itemVH.contract_undo.setVisibility(View.VISIBLE);
                }else {
                    itemVH.contract_undo.setVisibility(View.GONE);
                }
            }else {
                itemVH.contract_undo.setVisibility(View.GONE);
            }
        }else {
            itemVH.contract_undo.setVisibility(View.GONE);
        }

        // Opens ContractDetailsActivity in mode "3" for this row.
        itemVH.contract_undo.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("type","3");
            intent.putExtra("data",data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //审核
        if(type.equals("2")) {
            // Audit uses the same rule as undo, type "2" and status "1", but checks the audit
            // permission instead.
            if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spotsaduit","client_spotsaduit_contract","client_spotsaduit_contract_unaduit","client_spotsaduit_contract_unaduit_aduit")) {
                if(data.getContracctstatus().equals("1")) {
                    itemVH.contract_audit.setVisibility(View.VISIBLE);
                }else {
                    itemVH.contract_audit.setVisibility(View.GONE);
                }
            }else {
                itemVH.contract_audit.setVisibility(View.GONE);
            }
        }else {
            itemVH.contract_audit.setVisibility(View.GONE);
        }

        // Opens ContractDetailsActivity in mode "2".
        itemVH.contract_audit.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("type","2");
            intent.putExtra("data",data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //修改
        if(type.equals("1")) {
            // Modify shows for type "1" with the update permission when the status is "0" or "1".
            // Example: status "4" hides it even with the permission.
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract","client_spotcontract_unsubmit","client_spotcontract_update")) {
                if(data.getContracctstatus().equals("1") || data.getContracctstatus().equals("0")) {
                    itemVH.contract_modify.setVisibility(View.VISIBLE);
                }else {
                    itemVH.contract_modify.setVisibility(View.GONE);
                }
            }else {
                itemVH.contract_modify.setVisibility(View.GONE);
            }
        }else {
            itemVH.contract_modify.setVisibility(View.GONE);
        }
        // Opens AddContractActivity with operationtype "2", the same extras that resubmit sends.
        itemVH.contract_modify.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("operationtype","2");
            intent.putExtra("data",data);
            intent.setClass(context, AddContractActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //完结
        if(type.equals("3")) {
            // Completion depends only on type "3" and the finish permission; the status is not
            // checked.
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract","client_spotcontract_agreement","client_spotcontract_finish")) {
                itemVH.contract_completion.setVisibility(View.VISIBLE);
            }else {
                itemVH.contract_completion.setVisibility(View.GONE);
            }
        }else {
            itemVH.contract_completion.setVisibility(View.GONE);
        }

        // Opens ContractDetailsActivity in mode "4".
        itemVH.contract_completion.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("type","4");
            intent.putExtra("data",data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //重新提交
        if(type.equals("1")) {
            // Resubmit shows for type "1" with the recommit permission when the status is "4" or
            // "6". With type "1", the modify and resubmit status sets don't overlap, so one row
            // never shows both.
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract","client_spotcontract_unsubmit","client_spotcontract_recommit")) {
                if(data.getContracctstatus().equals("4") || data.getContracctstatus().equals("6")) {
                    itemVH.contract_resubmit.setVisibility(View.VISIBLE);
                }else {
                    itemVH.contract_resubmit.setVisibility(View.GONE);
                }
            }else {
                itemVH.contract_resubmit.setVisibility(View.GONE);
            }
        }else {
            itemVH.contract_resubmit.setVisibility(View.GONE);
        }

        itemVH.contract_resubmit.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("operationtype","2");
            intent.putExtra("data",data);
            intent.setClass(context, AddContractActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //删除
        if(type.equals("1")) {
            // Delete depends only on type "1" and its permission; any status shows it. The
            // permission path's second key differs from the one modify and resubmit use.
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract","client_spotcontract_unaduit","client_spotcontract_delete")) {
                itemVH.contract_delete.setVisibility(View.VISIBLE);
            }else {
                itemVH.contract_delete.setVisibility(View.GONE);
            }
        }else {
            itemVH.contract_delete.setVisibility(View.GONE);
        }

        // Sends operation "3" with an empty SpotContractInfo, an empty string and this contract's
        // id. The callback ignores its Boolean and always queries again with "1".
        itemVH.contract_delete.setOnClickListener(v -> {
            viewModel.orderContract(new SpotContractInfo(), "3", "", data.getSpotcontractid(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    viewModel.queryContract("1");
                    return null;
                }
            });
        });



        //查看详情
        itemVH.contract_details.setOnClickListener(v -> {
            // Unlike the other buttons, this reads datas at tap time. Status "0" or "1" opens
            // ContractDetailsActivity in mode "1"; any other status opens ContractDetailActivity
            // with isFrom "2", in mode "1" when the contract type is "1" and mode "2" otherwise.
            if(datas.get(position).getContracctstatus().equals("0") || datas.get(position).getContracctstatus().equals("1")) {
                Intent intent = new Intent();
                intent.putExtra("data", datas.get(position));
                intent.putExtra("type", "1");
                intent.setClass(context, ContractDetailsActivity.class);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent();
                intent.putExtra("data",datas.get(position));
                if(datas.get(position).getContracttype().equals("1")) {
                    intent.putExtra("type","1");
                }else {
                    intent.putExtra("type","2");
                }
                intent.putExtra("isFrom","2");
                intent.setClass(context, ContractDetailActivity.class);
                context.startActivity(intent);
            }
        });

        // Each touch on the scroll strip goes to the outside listener only when one is set.
        itemVH.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                if (onContentScrollListener != null)
                    onContentScrollListener.onScroll(event);
            }
        });
        // The listener removes itself on its first callback and applies offestX once per holder.
        // isLayoutFinish is never reset here, so rebinding a recycled holder does not scroll it
        // again.
        itemVH.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemVH.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!itemVH.isLayoutFinish()) {
                    itemVH.horItemScrollview.scrollTo(offestX, 0);
                    itemVH.setLayoutFinish(true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until setDatas has supplied a list.
        return datas == null ? 0 : datas.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeftTitle;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        ImageView load_more;
        ImageView click_icon;
        TextView contract_modify;
        TextView contract_undo;
        TextView contract_details;
        TextView contract_completion;
        TextView contract_resubmit;
        TextView contract_delete;
        TextView contract_audit;

        LinearLayout roots_view;
        /**
         * True once the strip has been scrolled to offestX.
         */
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            contract_delete = itemView.findViewById(R.id.contract_delete);
            contract_undo = itemView.findViewById(R.id.contract_undo);
            click_icon = itemView.findViewById(R.id.click_icon);
            contract_resubmit = itemView.findViewById(R.id.contract_resubmit);
            contract_audit = itemView.findViewById(R.id.contract_audit);
            contract_modify = itemView.findViewById(R.id.contract_modify);
            contract_completion = itemView.findViewById(R.id.contract_completion);
            load_more = itemView.findViewById(R.id.load_more);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            contract_details = itemView.findViewById(R.id.contract_details);
            roots_view = itemView.findViewById(R.id.roots_view);
        }
    }


    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Read only by the first-layout scroll. In this class it is never written apart from this
     * initializer.
     */
    public int offestX = 0;//当前的偏移量 主要用于RecycleView复用ViewHolder的时候用到

    /**
     * 当前水平的偏移量 主要用于RecycleView复用ViewHolder的时候用到
     */
    public int getOffestX() {
        return offestX;
    }


    /**
     * Receives each touch event from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent e);
    }
}
