/*
 * Lists spot sale contracts (ContractData) as rows. Each row has a fixed left column with the
 * contract number and the type and status labels from ViewEnumUtils, and a horizontally scrolling
 * nested RecyclerView of the row's right-hand data. Tapping a row toggles its selection and
 * collapses the others by rewriting onClick flags and installing the list again, which rebinds
 * every row. Action buttons in the expanded area appear according to the adapter's type string, a
 * three-level menu permission from GlobalDataCollection and the contract status. Every button
 * except delete opens an activity with the row's data, while delete goes through SaleViewModel and
 * then queries the list again.
 */
package cn.taldevan.rma.view.base.sale.contract;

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
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;
import cn.taldevan.rma.view.base.sale.SaleViewModel;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * @desc Recyler内容适配器
 */
public class SpotSellContractAdapter extends RecyclerView.Adapter<SpotSellContractAdapter.ItemViewHolder> {
    private List<ContractData> datas;
    private int index = -1;
    private int position = -1;
    /**
     * Holds every holder bound at least once, in order of first bind. Nothing removes entries, so
     * recycled holders stay in it.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Never written in this class, so it stays 0 unless code assigns the public field. A holder's
     * first layout pass scrolls to it.
     */
    public int offestX = 0;
    private Context context;
    /**
     * Used only by the delete button, which calls orderContract and then querySpotContract.
     */
    SaleViewModel viewModel;
    /**
     * Chooses which action buttons may show. "1" allows modify, resubmit and delete, "2" allows
     * undo and audit, "3" allows completion, and any other value shows none of them. equals is
     * called on it in every bind, so it must not be null.
     */
    private String type;

    /**
     * type and viewModel are fixed for the adapter's lifetime. Showing a different tab's button
     * set needs a new adapter.
     */
    public SpotSellContractAdapter(Context context, String type, SaleViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        this.type = type;
    }

    /**
     * One listener serves all rows and receives each MotionEvent that a row's
     * CustomHorizontalScrollView reports.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }

    private OnContentScrollListener onContentScrollListener;

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows. A null list gives zero rows
     * through getItemCount.
     */
    public void setDatas(List<ContractData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Toggles the tapped row and collapses the rest. For example, flags [0,0,1] with a tap on
     * index 1 become [0,1,0], and tapping index 1 again gives [0,0,0]. The same objects are
     * changed in place and copied into a new list, and setDatas installs it and rebinds every
     * visible row.
     */
    private void setOnItemClick(int position) {
        //这里的postion是上面传回来的,
        //而data.isOnClick()判断的是当前条目点了没,因为data中的isOnClick是当前item点击事件的状态

        List<ContractData> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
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
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_contract, parent, false);
        // The number column (its 更多 icon inside) as wide as SpotSellUnSubmitUI's / SpotSellFinishUI's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    /**
     * Every bind sets each button's visibility in every branch and replaces every listener,
     * because a recycled holder keeps the last row's visibility and click handlers.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        index = position;
        final ContractData data = datas.get(position);

        itemViewHolder.tvLeftTitle.setText(datas.get(position).getContractno());
        // Joins the ViewEnumUtils labels for contract type and contract status with a slash.
        itemViewHolder.tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.getContractType(data.getContracttype()) + "/" + ViewEnumUtils.INSTANCE.getContractStatus(data.getContracctstatus()));



        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        //设置布局管理器
        itemViewHolder.rvItemRight.setLayoutManager(manager);
        //设置Adapter
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        // A new RightScrollAdapter is made per bind, so the nested list always shows this row's
        // getRightData.
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        itemViewHolder.rvItemRight.setAdapter(adapter);
        //每次布局都缓存一份BindViewHolder
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }


        // Only 1 counts as selected. Any other flag value gives the white background and a hidden
        // allView.
        if (data.isOnClick() == 1) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);

        }

        // Tapping the click area toggles this row through setOnItemClick, which rebinds all rows
        // and so sets this listener again.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });

        // Undo shows only when type is "2", the client_spotcontract_cancel permission under
        // client_spotcontract_unaduit is held, and the status is "1". Every other path hides it.
        // getContracctstatus must not be null when this check is reached.
        if (type.equals("2")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_unaduit", "client_spotcontract_cancel")) {
                if (data.getContracctstatus().equals("1")) {
                    itemViewHolder.contract_undo.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.contract_undo.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.contract_undo.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.contract_undo.setVisibility(View.GONE);
        }

        // The lambda captures the data object from this bind, so a recycled holder opens the
        // contract it now shows. Undo opens ContractDetailsActivity with type "3".
        itemViewHolder.contract_undo.setOnClickListener(c -> {
            Intent intent = new Intent();
            intent.putExtra("type", "3");
            intent.putExtra("data", data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        // Uses the same gate as undo, but with the client_spotcontract_check permission. Audit
        // then opens ContractDetailsActivity with type "2".
        if (type.equals("2")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_unaduit", "client_spotcontract_check")) {
                if (data.getContracctstatus().equals("1")) {
                    itemViewHolder.contract_audit.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.contract_audit.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.contract_audit.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.contract_audit.setVisibility(View.GONE);
        }

        itemViewHolder.contract_audit.setOnClickListener(c -> {
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            intent.putExtra("data", data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        // Modify shows when type is "1", the client_spotcontract_update permission under
        // client_spotcontract_unsubmit is held, and the status is "0" or "1".
        if (type.equals("1")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_unsubmit", "client_spotcontract_update")) {

                if (data.getContracctstatus().equals("1") || data.getContracctstatus().equals("0")) {
                    itemViewHolder.contract_modify.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.contract_modify.setVisibility(View.GONE);
                }

            } else {
                itemViewHolder.contract_modify.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.contract_modify.setVisibility(View.GONE);
        }


        // Modify and resubmit both launch AddContractActivity with operationtype "2" and the row's
        // contract, so the screen that opens depends only on the data passed.
        itemViewHolder.contract_modify.setOnClickListener(c -> {
            Intent intent = new Intent();
            intent.putExtra("operationtype", "2");
            intent.putExtra("data", data);
            intent.setClass(context, AddContractActivity.class);
            ActivityUtils.startActivity(intent);
        });


        // Completion checks only type "3" and the client_spotcontract_finish permission under
        // client_spotcontract_agreement, with no status check. It then opens
        // ContractDetailsActivity with type "4".
        if (type.equals("3")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_agreement", "client_spotcontract_finish")) {
                itemViewHolder.contract_completion.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.contract_completion.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.contract_completion.setVisibility(View.GONE);
        }

        itemViewHolder.contract_completion.setOnClickListener(c -> {
            Intent intent = new Intent();
            intent.putExtra("type", "4");
            intent.putExtra("data", data);
            intent.setClass(context, ContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });


        // Resubmit shows when type is "1", the client_spotcontract_recommit permission under
        // client_spotcontract_unsubmit is held, and the status is "4" or "6".
        if (type.equals("1")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_unsubmit", "client_spotcontract_recommit")) {
                if (data.getContracctstatus().equals("4") || data.getContracctstatus().equals("6")) {
                    itemViewHolder.contract_resubmit.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.contract_resubmit.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.contract_resubmit.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.contract_resubmit.setVisibility(View.GONE);
        }


        itemViewHolder.contract_resubmit.setOnClickListener(c -> {
            Intent intent = new Intent();
            intent.putExtra("operationtype", "2");
            intent.putExtra("data", data);
            intent.setClass(context, AddContractActivity.class);
            ActivityUtils.startActivity(intent);
        });


        // Delete checks type "1" and the client_spotcontract_delete permission under the
        // client_spotcontract_unaduit second level, with no status check.
        if (type.equals("1")) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_spotcontract", "client_spotcontract_unaduit", "client_spotcontract_delete")) {
                itemViewHolder.contract_delete.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.contract_delete.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.contract_delete.setVisibility(View.GONE);
        }
        // Sends an empty SpotContractInfo with operation "3", an empty string and the row's
        // spotcontractid. The callback ignores its Boolean and always queries again with fixed
        // arguments ("1", "", "", "1"). Returning null meets Function1's Unit return type from
        // Java.
        itemViewHolder.contract_delete.setOnClickListener(c -> {
            SpotContractInfo contractInfo = new SpotContractInfo();
            viewModel.orderContract(contractInfo, "3", "", data.getSpotcontractid(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            viewModel.querySpotContract("1", "", "", "1");
                            return null;
                        }
                    }
            );

        });


        // Reads datas.get(position) when clicked, not the bound object. Statuses "0" and "1" open
        // ContractDetailsActivity with type "1". Other statuses open ContractDetailActivity with
        // isFrom "2" and type "1" for contract type "1", or "2" for any other contract type.
        itemViewHolder.contract_details.setOnClickListener(c -> {
            if (datas.get(position).getContracctstatus().equals("0") || datas.get(position).getContracctstatus().equals("1")) {
                Intent intent = new Intent();
                intent.putExtra("data", datas.get(position));
                intent.putExtra("type", "1");
                intent.setClass(context, ContractDetailsActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                if (datas.get(position).getContracttype().equals("1")) {
                    intent.putExtra("type", "1");
                } else {
                    intent.putExtra("type", "2");
                }
                intent.putExtra("data", datas.get(position));
                intent.putExtra("isFrom", "2");
                intent.setClass(context, ContractDetailActivity.class);
                context.startActivity(intent);
            }
        });


        // Each bind replaces the scroll view's event listener. The null check lets rows scroll
        // before any content listener is set.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });

        // Applies offestX only on the holder's first layout pass. The flag is never cleared, so
        // later binds add listeners that remove themselves without scrolling.
        itemViewHolder.horItemScrollview.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!itemViewHolder.isLayoutFinish()) {
                            itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                            itemViewHolder.setLayoutFinish(true);
                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can lay out before setDatas is first called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up every child view once per holder, so binds reuse them without calling findViewById
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView contract_details;
        TextView contract_undo;
        TextView contract_audit;
        TextView contract_modify;
        TextView contract_completion;
        TextView contract_delete;
        TextView contract_resubmit;
        LinearLayout all_click_View;
        ImageView load_more;
        ImageView click_icon;
        LinearLayout roots_view;
        /**
         * Starts false for each new holder. The first global-layout callback after a bind sets it
         * to true, and nothing in this class resets it.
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
            contract_delete = (TextView) itemView.findViewById(R.id.contract_delete);
            contract_undo = (TextView) itemView.findViewById(R.id.contract_undo);
            click_icon = (ImageView) itemView.findViewById(R.id.click_icon);
            contract_resubmit = (TextView) itemView.findViewById(R.id.contract_resubmit);
            contract_audit = (TextView) itemView.findViewById(R.id.contract_audit);
            contract_modify = (TextView) itemView.findViewById(R.id.contract_modify);
            contract_completion = (TextView) itemView.findViewById(R.id.contract_completion);
            load_more = (ImageView) itemView.findViewById(R.id.load_more);
            tvLeftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
            rvItemRight = (RecyclerView) itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = (CustomHorizontalScrollView) itemView.findViewById(R.id.hor_item_scrollview);
            allView = (LinearLayout) itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = (TextView) itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = (LinearLayout) itemView.findViewById(R.id.all_click_View);
            contract_details = (TextView) itemView.findViewById(R.id.contract_details);
            roots_view = (LinearLayout) itemView.findViewById(R.id.roots_view);

        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this adapter's cache.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }
}
