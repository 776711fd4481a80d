/*
 * Binds a list of ContractData rows to a RecyclerView. Each row has a fixed left column with the
 * contract number and a type/status line, plus a horizontally scrolling right column filled by a
 * nested RightScrollAdapter. Tapping a row toggles its expanded action panel and collapses every
 * other row by rebuilding the list through setDatas. Which action buttons appear depends on the
 * adapter's type string, menu-permission checks on GlobalDataCollection and the contract status.
 * Each button starts a contract activity with the row's data, or deletes through the view model
 * and then re-queries. Each row's touch events go to an OnContentScrollListener, and each row
 * scrolls to the shared offestX on its first layout.
 */
package cn.taldevan.rma.view.base.procurement.contraceui;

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
import cn.taldevan.rma.view.base.procurement.ContractDetailActivity;
import cn.taldevan.rma.view.base.procurement.ProcurementViewModel;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SpotContractAdapter extends RecyclerView.Adapter<SpotContractAdapter.ItemViewHolder> {

    /**
     * Stays null until setDatas is called; getItemCount reports 0 in that case, so no bind runs
     * against a null list.
     */
    private List<ContractData> datas;

    private int index = -1;
    private int position = -1;
    /**
     * Each holder is added once in onBindViewHolder and never removed, so this list ends up
     * holding every distinct holder the RecyclerView has bound; getViewHolderCacheList returns it.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset applied to a holder's scroll view on its first layout. This class only
     * reads it, so it stays 0 unless a caller assigns it.
     */
    public int offestX = 0;

    /**
     * May be null; touch events are then dropped rather than forwarded.
     */
    private OnContentScrollListener onContentScrollListener;

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    private Context context;

    ProcurementViewModel viewModel;
    /**
     * 1采购合同 2是销售合同 3历史记录
     */
    private String type;

    /**
     * type must be non-null, because onBindViewHolder calls type.equals on it for every row.
     */
    public SpotContractAdapter(Context ctx, String type, ProcurementViewModel viewModel) {
        this.context = ctx;
        this.viewModel = viewModel;
        this.type = type;
    }


    /**
     * Stores the list itself rather than a copy. The full notifyDataSetChanged rebinds every
     * visible row, which is what refreshes highlight and panel state after a click.
     */
    public void setDatas(List<ContractData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    // 切换被点击项的展开状态，其余项全部收起
    private void setOnItemClick(int clickedIndex) {
        // The ContractData objects are changed in place; the new list holds the same objects in
        // the same order. Example: isOnClick values [0,1,0] with clickedIndex 0 become [1,0,0],
        // and clicking index 0 again gives [0,0,0].
        List<ContractData> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (clickedIndex == i) {
                ContractData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                list.add(data);
            } else {
                ContractData data = datas.get(i);
                data.setOnClick(0);
                list.add(data);
            }
        }


        setDatas(list);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_contract, parent, false);
        // The number column (its 更多 icon inside) as wide as SpotBuyUnSubmitUI's / SpotBuyFinishUI's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        index = position;
        final ContractData data = datas.get(position);
        holder.tvLeftTitle.setText(datas.get(position).getContractno());
        holder.tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.getContractType(data.getContracttype()) + "/" + ViewEnumUtils.INSTANCE.getContractStatus(data.getContracctstatus()));
        // A new layout manager and RightScrollAdapter are created on every bind. This way a
        // recycled holder shows this row's getRightData and not the previous row's.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        //设置为横向滑动
        manager.setOrientation(RecyclerView.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(manager);
        holder.rvItemRight.setHasFixedSize(true);
        //数据设置
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());

        holder.rvItemRight.setAdapter(adapter);
        // contains is a linear scan over the cached holders; it keeps a recycled holder from being
        // listed twice.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // An isOnClick value of 1 marks the expanded row, which gets the selection color and a
        // visible action panel. Any other value collapses the row to white.
        if (data.isOnClick() == 1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        // Passes the position captured when this holder was bound to setOnItemClick.
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });

        // The undo button shows only for type "2" with the cancel permission and status "1". Every
        // branch sets visibility explicitly because a recycled holder would otherwise keep the
        // previous row's state. The same pattern applies to each button below.
        if (type.equals("2")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_unaduit", "client_spotcontract_cancel")) {
                //三级菜单：client_spotcontract  二级菜单：client_spotcontract_unaduit   一级菜单：client_spotcontract_cancel
                if (data.getContracctstatus().equals("1")) {
                    holder.contract_undo.setVisibility(View.VISIBLE);
                } else {
                    holder.contract_undo.setVisibility(View.GONE);
                }
            } else {
                holder.contract_undo.setVisibility(View.GONE);
            }
        } else {
            holder.contract_undo.setVisibility(View.GONE);
        }

        holder.contract_undo.setOnClickListener(view -> {
            //跳转详情
            Intent intent = new Intent();
            /**3撤销*/
            intent.putExtra("type", "3");
            // The type extra "3" tells ContractDetailsActivity to open in undo mode, distinct from
            // "2" for audit and "4" for completion.
            intent.putExtra("data", data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        if (type.equals("2")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_unaduit", "client_spotcontract_check")) {
                //三级菜单：client_spotcontract  二级菜单：client_spotcontract_unaduit   一级菜单：client_spotcontract_check
                if (data.getContracctstatus().equals("1")) {
                    holder.contract_audit.setVisibility(View.VISIBLE);
                } else {
                    holder.contract_audit.setVisibility(View.GONE);
                }
            } else {
                holder.contract_audit.setVisibility(View.GONE);
            }
        } else {
            holder.contract_audit.setVisibility(View.GONE);
        }
        holder.contract_audit.setOnClickListener(view -> {
            //审核
            Intent intent = new Intent();
            /**2审核*/
            intent.putExtra("type", "2");
            intent.putExtra("data", data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Edit shows only for type "1" with the update permission and status "1" or "0". A
        // status-"0" row therefore shows both this button and resubmit.
        if (type.equals("1")) {
            if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_new", "client_spots_purchase_new_update")) {
                //四级菜单：client_spots 三级菜单：client_spots_purchase  二级菜单：client_spots_purchase_new   一级菜单：client_spots_purchase_new_update
                if (data.getContracctstatus().equals("1") || data.getContracctstatus().equals("0")) {
                    holder.contract_modify.setVisibility(View.VISIBLE);
                } else {
                    holder.contract_modify.setVisibility(View.GONE);
                }
            } else {
                holder.contract_modify.setVisibility(View.GONE);
            }
        } else {
            holder.contract_modify.setVisibility(View.GONE);
        }

        holder.contract_modify.setOnClickListener(view -> {
            // 编辑
            Intent intent = new Intent();
            /**operationtype 编辑2*/
            intent.putExtra("operationtype", "2");
            intent.putExtra("data", data);
            intent.setClass(context, AddContractActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Completion ignores the contract status; only type "3" and the finish permission decide
        // it.
        if (type.equals("3")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_agreement", "client_spotcontract_finish")) {
                //三级菜单：client_spotcontract  二级菜单：client_spotcontract_agreement   一级菜单：client_spotcontract_finish
                holder.contract_completion.setVisibility(View.VISIBLE);
            } else {
                holder.contract_completion.setVisibility(View.GONE);
            }
        } else {
            holder.contract_completion.setVisibility(View.GONE);
        }
        holder.contract_completion.setOnClickListener(view -> {
            //完结
            //跳转详情
            Intent intent = new Intent();
            /**3撤销 2审核 4完结*/
            intent.putExtra("type", "4");
            intent.putExtra("data", data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        if (type.equals("1")) {
            if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_new", "client_spots_purchase_new_update")) {
                //四级菜单：client_spots 三级菜单：client_spots_purchase  二级菜单：client_spots_purchase_new   一级菜单：client_spots_purchase_new_update
                if (data.getContracctstatus().equals("4") || data.getContracctstatus().equals("6") || data.getContracctstatus().equals("0")) {
                    holder.contract_resubmit.setVisibility(View.VISIBLE);
                } else {
                    holder.contract_resubmit.setVisibility(View.GONE);
                }
            } else {
                holder.contract_resubmit.setVisibility(View.GONE);
            }
        } else {
            holder.contract_resubmit.setVisibility(View.GONE);
        }

        // Resubmit launches the same intent as edit: AddContractActivity with operationtype "2"
        // and the row's data. It differs only in the statuses that reveal it ("4", "6" or "0").
        holder.contract_resubmit.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("operationtype", "2");
            intent.putExtra("data", data);
            intent.setClass(context, AddContractActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Delete shows for type "1" with the delete permission, whatever the contract's status.
        if (type.equals("1")) {
            if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots", "client_spots_purchase", "client_spots_purchase_new", "client_spots_purchase_new_delete")) {
                //四级菜单：client_spots 三级菜单：client_spots_purchase  二级菜单：client_spots_purchase_new   一级菜单：client_spots_purchase_new_delete
                holder.contract_delete.setVisibility(View.VISIBLE);
            } else {
                holder.contract_delete.setVisibility(View.GONE);
            }
        } else {
            holder.contract_delete.setVisibility(View.GONE);
        }
        holder.contract_delete.setOnClickListener(view -> {
            //删除
            viewModel.orderContract(new SpotContractInfo(), "3", "", data.getSpotcontractid(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    // Runs this fixed refresh query for whatever Boolean the view model reports.
                    // Returning null stands in for Unit in this Java implementation of the Kotlin
                    // Function1.
                    viewModel.querySpotContract("1", "", "", "1");
                    return null;
                }
            });
        });
        // Reads datas at click time rather than the data captured at bind. Status "0" or "1" opens
        // ContractDetailsActivity with type "1". Any other status opens ContractDetailActivity
        // with type "1" for contract type "1", type "2" for anything else, and isFrom "2".
        holder.contract_details.setOnClickListener(view -> {

            //详细
            if (datas.get(position).getContracctstatus().equals("0") || datas.get(position).getContracctstatus().equals("1")) {
                // 0草稿或者1未审核
                //跳转详情
                Intent intent = new Intent();
                intent.putExtra("data", datas.get(position));
                intent.putExtra("type", "1");
                intent.setClass(context, ContractDetailsActivity.class);
                context.startActivity(intent);
            } else {
                //其他状态
                Intent intent = new Intent();
                intent.putExtra("data", datas.get(position));
                /**1采购合同 2是销售合同*/
                if (datas.get(position).getContracttype().equals("1")) {
                    intent.putExtra("type", "1");
                } else {
                    intent.putExtra("type", "2");
                }

                intent.putExtra("isFrom", "2");
                intent.setClass(context, ContractDetailActivity.class);
                context.startActivity(intent);
            }
        });
        // Raw MotionEvents are forwarded unchanged, so the listener sees every gesture phase of
        // this row's scroll view.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent e) {
                if (onContentScrollListener != null){
                    onContentScrollListener.onScroll(e);
                }
            }
        });
        // Registers the first-layout scroll only for holders not yet laid out. A holder that was
        // already scrolled keeps its current offset when it is rebound.
        if (!holder.isLayoutFinish()) {
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs for only one layout pass. The inner
                // isLayoutFinish check covers a holder bound twice before its first layout, which
                // registers two listeners; only the first one scrolls.
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
            }
        });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list and a null list both give 0.
        return datas == null ? 0 : datas.size();
    }

    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Returns the shared offset that first-layout rows scroll to.
     */
    public int getOffestX() {
        return offestX;
    }

    /**
     * Caches the row's child views once per holder so binding avoids repeated findViewById calls.
     * isLayoutFinish starts false and is set true only by the first-layout listener.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView contract_delete, contract_undo;
        ImageView click_icon;
        TextView contract_resubmit, contract_audit, contract_modify, contract_completion, contract_details;
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        ImageView load_more;
        RecyclerView rvItemRight;
        LinearLayout roots_view;
        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        private boolean isLayoutFinish;

        LinearLayout all_click_View;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;

        /**
         * All lookups come from layout_item_contract. A missing id leaves the field null, and the
         * bind code would then throw when it touches that field.
         */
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

    /**
     * Implemented by the screen hosting the list, which receives each row's horizontal touch
     * events.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent e);
    }
}
