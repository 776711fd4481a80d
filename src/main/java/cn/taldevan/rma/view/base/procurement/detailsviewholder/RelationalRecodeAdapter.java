/*
 * Binds trade-link detail records into rows that show two formatted times in a fixed left column
 * and a horizontal list of right-hand values drawn by RightScrollAdapter. Each bound holder is
 * kept once in a list that callers read through getViewHolderCacheList. Touch events from each
 * row's CustomHorizontalScrollView go to a single OnContentScrollListener, so outside code can
 * scroll the rows together. A new holder jumps to the shared offset offestX on its first layout.
 * The row whose position equals the selected position is highlighted and shows its expanded area.
 */
package cn.taldevan.rma.view.base.procurement.detailsviewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.ViewEnumUtils;
import cn.taldevan.rma.global.data.PaTradeLinkDetailData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class RelationalRecodeAdapter extends RecyclerView.Adapter<RelationalRecodeAdapter.ItemViewHolder> {
	private Context context;
	/**
	 * Holds the position bound most recently; setPosition refreshes this index when it clears the
	 * selection.
	 */
	private int index = -1;
	/**
	 * The selected row, or -1 for none; onBindViewHolder compares each bound position with it to
	 * choose the highlight and the expansion.
	 */
	private int position = -1;
	/**
	 * Holders seen by onBindViewHolder, with no duplicates; this class adds entries here and never
	 * removes them.
	 */
	private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
	/**
	 * Each holder reads this on its first global layout; this class never writes it after it is
	 * set to 0, and it is public for outside code.
	 */
	public int offestX = 0;//滚动偏移量 
	private List<PaTradeLinkDetailData> datas;

	public RelationalRecodeAdapter(Context context) {
		this.context = context;
	}

	private OnContentScrollListener onContentScrollListener;

	public void setOnContentScrollListener(OnContentScrollListener listener) {
		this.onContentScrollListener = listener;
	}

	/**
	 * Replaces the list reference and rebinds every row; a null list gives zero rows through
	 * getItemCount.
	 */
	public void setDatas(List<PaTradeLinkDetailData> data) {
		this.datas = data;
		notifyDataSetChanged();
	}

	/**
	 * Passing the selected position clears the selection and refreshes the row at index; any other
	 * position becomes the selection, and only that row is refreshed.
	 */
	private void setPosition(int position) {
		if (this.position == position) {
			this.position = -1;
			notifyItemChanged(index);
		} else {
			this.position = position;
			notifyItemChanged(position);
		}
	}

	@NonNull
	@Override
	public RelationalRecodeAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_current, parent, false);
		// The fixed column as wide as AssociatedRecordUI's 250.autoSize() header over it.
		view.findViewById(R.id.all_click_View).getLayoutParams().width = DimensKt.autoSize(250, 900);
		return new RelationalRecodeAdapter.ItemViewHolder(view);
	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onBindViewHolder(@NonNull RelationalRecodeAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
		index = position;
		PaTradeLinkDetailData data = datas.get(position);
		//初始化标题
		holder.exposure_tvLeftTitle.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(position).getCreatetime(), "MM/dd HH:mm"));
		holder.exposure_tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(position).getTradetime(), "MM/dd HH:mm"));
		//右侧横向数据列表
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(RecyclerView.HORIZONTAL);
		holder.exposure_rvItemRight.setLayoutManager(manager);
		holder.exposure_rvItemRight.setHasFixedSize(true);
		RightScrollAdapter adapter = new RightScrollAdapter(context);
		adapter.setDatas(datas.get(position).getRightData());
		holder.exposure_rvItemRight.setAdapter(adapter);
		//缓存HolderItem至List中,便于同步水平滚动
		if (!mViewHolderList.contains(holder)) {
			mViewHolderList.add(holder);
		}
		//选中项高亮并展开
		if (position == this.position) {
			holder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
			holder.exposure_allView.setVisibility(View.VISIBLE);
		} else {
			holder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));

			holder.exposure_allView.setVisibility(View.GONE);
		}
		//设置自定义的滑动监听
		holder.exposure_horItemScrollview.setEventListener(event -> {
			if (onContentScrollListener != null) {
				onContentScrollListener.onScroll(event);
			}
		});
		// Waits until the row's scroll view has been laid out so the scroll applies to measured
		// content. The isLayoutFinish flag limits the jump to offestX to a holder's first layout,
		// and the listener removes itself after its first call.
		holder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!holder.isLayoutFinish()) {
					//根据偏移量设置具体滚动位置
					holder.exposure_horItemScrollview.scrollTo(offestX, 0);
					holder.setLayoutFinish(true);
				}
				holder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	@Override
	public int getItemCount() {
		return (datas == null) ? 0 : datas.size();
	}

	/**
	 * Holds a row's views; isLayoutFinish starts false, is set true after the first offset jump,
	 * and nothing in this class resets it.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView place_the_order,futures_subsidiary;
		TextView exposure_tvLeftTitle, exposure_tv_left_bottom_title;
		RecyclerView exposure_rvItemRight;
		public CustomHorizontalScrollView exposure_horItemScrollview;
		LinearLayout exposure_allView, exposure_all_click_View, exposure_roots_view;
		private boolean isLayoutFinish;

		public boolean isLayoutFinish() {
			return isLayoutFinish;
		}

		public void setLayoutFinish(boolean layoutFinish) {
			isLayoutFinish = layoutFinish;
		}

		public ItemViewHolder(@NonNull View itemView) {
			super(itemView);
			futures_subsidiary = itemView.findViewById(R.id.futures_subsidiary);
			place_the_order = itemView.findViewById(R.id.place_the_order);



			exposure_tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
			exposure_rvItemRight = itemView.findViewById(R.id.exposure_rv_item_right);
			exposure_horItemScrollview = itemView.findViewById(R.id.exposure_hor_item_scrollview);
			exposure_allView = itemView.findViewById(R.id.exposure_all_view);
			exposure_tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
			exposure_all_click_View = itemView.findViewById(R.id.all_click_View);
			exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
		}
	}

	//	同步水平滚动-接口回调
	public interface OnContentScrollListener {
		/**
		 * Called with each raw MotionEvent that a row's CustomHorizontalScrollView reports through
		 * its event listener.
		 */
		void onScroll(MotionEvent event);
	}

	//返回holder缓存list
	public List<ItemViewHolder> getViewHolderCacheList() {
		// Returns the live list, not a copy, so callers also see holders that are added later.
		return mViewHolderList;
	}

	//返回最新的滚动偏移量
	public int getOffestX() {
		return offestX;
	}
}
