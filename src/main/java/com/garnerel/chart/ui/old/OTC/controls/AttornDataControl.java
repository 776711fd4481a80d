/*
 * Controller for a five-level buy and sell depth panel. It inflates the chart_attorn layout, keeps
 * a price view and a quantity view per level, and reacts to messages from the MessageingManager
 * singleton. Both public constructors register the instance for messages before building the
 * views, so each instance stays registered until destory is called. Refreshes hide rows first:
 * clearAndGone empties and hides all twenty views, while clearUp and clearDown hide only the sell
 * side or the buy side when the matching query reply arrives.
 */
package com.garnerel.chart.ui.old.OTC.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnerel.chart.R;
import com.garnerel.chart.data.ChartMarketGoodsDatas;
import com.garnerel.chart.ui.old.OTC.listener.MessageEvent;
import com.garnerel.chart.ui.old.OTC.listener.MessageingManager;
import com.garnerel.chart.ui.old.OTC.listener.OnMessageListener;
import com.garnerel.chart.ui.old.ParamConfigData;

import java.util.ArrayList;

public class AttornDataControl implements OnMessageListener {

	private Context mContext;
	/**
	 * 买入1档
	 */
	private TextView mtp_value_buy_one, mtp_sum_buy_one;
	/**
	 * 买入2档 *
	 */
	private TextView mtp_value_buy_two, mtp_sum_buy_two;
	/**
	 * 买入3档*
	 */
	private TextView mtp_value_buy_three, mtp_sum_buy_three;
	/**
	 * 买入4档
	 */
	private TextView mtp_value_buy_four, mtp_sum_buy_four;
	/**
	 * 买入5档
	 */
	private TextView mtp_value_buy_five, mtp_sum_buy_five;

	/**
	 * 卖出1*
	 */
	private TextView mtp_value_sale_one, mtp_sum_sale_one;
	/**
	 * 卖出2*
	 */
	private TextView mtp_value_sale_two, mtp_sum_sale_two;
	/**
	 * 卖出 3*
	 */
	private TextView mtp_value_sale_three, mtp_sum_sale_three;
	/**
	 * 卖出 4*
	 */
	private TextView mtp_value_sale_four, mtp_sum_sale_four;
	/**
	 * 卖出 5*
	 */
	private TextView mtp_value_sale_five, mtp_sum_sale_five;

	private TextView nh_buy, nh_sale;
	/**
	 * Root of the inflated layout; it is null until initViews has run, and only the public
	 * constructors run it.
	 */
	private View view;

	/**
	 * Private no-argument constructor, so every instance comes through a constructor that sets the
	 * context and builds the views the other methods dereference.
	 */
	private AttornDataControl() {
	}

	/**
	 * Needs mContext to be set already, because LayoutInflater.from uses it; the layout is
	 * inflated without a parent, so the caller attaches the returned view itself.
	 */
	private void initViews() {
		LayoutInflater lytInflater = LayoutInflater.from(mContext);
		view = lytInflater.inflate(R.layout.chart_attorn, null);
		nh_sale = (TextView) view.findViewById(R.id.nh_sale);
		nh_buy = (TextView) view.findViewById(R.id.nh_buy);

		mtp_value_sale_five = (TextView) view
				.findViewById(R.id.mtp_value_sale_five);
		mtp_sum_sale_five = (TextView) view.findViewById(R.id.mtp_sum_sale_five);
		mtp_value_sale_four = (TextView) view.findViewById(R.id.mtp_value_sale_four);
		mtp_sum_sale_four = (TextView) view.findViewById(R.id.mtp_sum_sale_four);
		mtp_value_sale_three = (TextView) view.findViewById(R.id.mtp_value_sale_three);
		mtp_sum_sale_three = (TextView) view.findViewById(R.id.mtp_sum_sale_three);
		mtp_value_sale_two = (TextView) view.findViewById(R.id.mtp_value_sale_two);
		mtp_sum_sale_two = (TextView) view.findViewById(R.id.mtp_sum_sale_two);
		mtp_value_sale_one = (TextView) view.findViewById(R.id.mtp_value_sale_one);
		mtp_sum_sale_one = (TextView) view.findViewById(R.id.mtp_sum_sale_one);
		mtp_value_buy_one = (TextView) view.findViewById(R.id.mtp_value_buy_one);
		mtp_sum_buy_one = (TextView) view
				.findViewById(R.id.mtp_sum_buy_one);

		mtp_value_buy_two = (TextView) view
				.findViewById(R.id.mtp_value_buy_two);
		mtp_sum_buy_two = (TextView) view.findViewById(R.id.mtp_sum_buy_two);
		mtp_value_buy_three = (TextView) view
				.findViewById(R.id.mtp_value_buy_three);
		mtp_sum_buy_three = (TextView) view
				.findViewById(R.id.mtp_sum_buy_three);
		mtp_value_buy_four = (TextView) view
				.findViewById(R.id.mtp_value_buy_four);
		mtp_sum_buy_four = (TextView) view.findViewById(R.id.mtp_sum_buy_four);
		mtp_value_buy_five = (TextView) view
				.findViewById(R.id.mtp_value_buy_five);
		mtp_sum_buy_five = (TextView) view.findViewById(R.id.mtp_sum_buy_five);

	}

	public View getView() {
		return view;
	}

	/**
	 * 普通挂单转让
	 * 
	 * @param mContext
	 * @param goodId
	 */
	public AttornDataControl(Context mContext, String goodId) {
		MessageingManager.getInstance().regiter(this);
		// The context is assigned before initViews, which inflates from it.
		this.mContext = mContext;
		initViews();
		// Starts from a cleared panel, because fetchForRefresh hides every row before the bid and
		// ask steps run.
		fetchForRefresh(goodId);

	}

	/**
	 * 大宗挂单转让
	 * 
	 * @param mContext
	 * @param datas
	 */
	public AttornDataControl(Context mContext,
			ChartMarketGoodsDatas datas) {
		MessageingManager.getInstance().regiter(this);
		this.mContext = mContext;
		initViews();
		supportAttorn();
	}

	public boolean supportAttorn() {
		return ParamConfigData.QUOTED_TRANSFER;
	}

	/**
	 * Undoes the registration made in either constructor; call it when the panel is discarded.
	 */
	public void destory() {
		MessageingManager.getInstance().unRegiter(this);
	}

	/**
	 * 初始化数据，内容
	 */
	public void clearAndGone() {
		/**
		 * 卖出
		 */
		mtp_value_sale_five.setText("");
		mtp_sum_sale_five.setText("");
		mtp_value_sale_four.setText("");
		mtp_sum_sale_four.setText("");
		mtp_value_sale_three.setText("");
		mtp_sum_sale_three.setText("");
		mtp_value_sale_two.setText("");
		mtp_sum_sale_two.setText("");
		mtp_value_sale_one.setText("");
		mtp_sum_sale_one.setText("");
		/**
		 * 买入
		 */
		mtp_value_buy_one.setText("");
		mtp_sum_buy_one.setText("");
		mtp_value_buy_two.setText("");
		mtp_sum_buy_two.setText("");
		mtp_value_buy_three.setText("");
		mtp_sum_buy_three.setText("");
		mtp_value_buy_four.setText("");
		mtp_sum_buy_four.setText("");
		mtp_value_buy_five.setText("");
		mtp_sum_buy_five.setText("");

		// Besides emptying the text, each row is collapsed with GONE, so it takes no layout space
		// until showItem makes it visible again.
		mtp_value_sale_five.setVisibility(View.GONE);
		mtp_sum_sale_five.setVisibility(View.GONE);
		mtp_value_sale_four.setVisibility(View.GONE);
		mtp_sum_sale_four.setVisibility(View.GONE);
		mtp_value_sale_three.setVisibility(View.GONE);
		mtp_sum_sale_three.setVisibility(View.GONE);
		mtp_value_sale_two.setVisibility(View.GONE);
		mtp_sum_sale_two.setVisibility(View.GONE);
		mtp_value_sale_one.setVisibility(View.GONE);
		mtp_sum_sale_one.setVisibility(View.GONE);

		mtp_value_buy_one.setVisibility(View.GONE);
		mtp_sum_buy_one.setVisibility(View.GONE);
		mtp_value_buy_two.setVisibility(View.GONE);
		mtp_sum_buy_two.setVisibility(View.GONE);
		mtp_value_buy_three.setVisibility(View.GONE);
		mtp_sum_buy_three.setVisibility(View.GONE);
		mtp_value_buy_four.setVisibility(View.GONE);
		mtp_sum_buy_four.setVisibility(View.GONE);
		mtp_value_buy_five.setVisibility(View.GONE);
		mtp_sum_buy_five.setVisibility(View.GONE);
	}

	/**
	 * The panel is cleared first, so rows shown for a previous goods id do not stay visible.
	 */
	public void fetchForRefresh(String goodId) {
		clearAndGone();
		dealBidQueue();
		dealAskQueue();
	}

	private synchronized void dealBidQueue() {

	}

	private synchronized void dealAskQueue() {

	}

	@Override
	public void onMessageEventThread(MessageEvent event) {
		// 65: push info code
		if (65 == event.getFunCode()) {
			// The instanceof check covers only the list type; elements are cast to String when
			// read, so a non-string element fails there with ClassCastException.
			if (event.getMessageInfo() instanceof ArrayList<?>) {
				ArrayList<String> items = (ArrayList<String>) event
						.getMessageInfo();

				for (int i = 0; i < items.size(); i++) {
					String item = items.get(i);
					// Entries without an underscore are skipped; for the others the second
					// underscore-separated piece is taken, e.g. "A_12_3" gives "12".
					if (item.contains("_")) {
						String itemInfo = items.get(i).split("_")[1];

					}

				}
			}

		} else if ("QueryAskStoreOrder".equals(event.getQueryCommonId())) {
			// For an ask store order reply only the sell rows are hidden before the ask data is
			// refreshed; the buy side is left as it is.
			clearUp();
			reFreshAskData();
		} else if ("QueryBidStoreOrder".equals(event.getQueryCommonId())) {
			clearDown();
			reFreshBidData();
		}
	}

	/**
	 * Masks every character after the first with an asterisk and keeps the length, so "abcd"
	 * becomes "a***"; null or empty input gives an empty string, and a single character is
	 * returned unchanged.
	 */
	public static String makeNameSecret(String name) {
		if (name == null || "".equals(name)) {
			return "";
		}

		if (name.length() == 1) {
			return name;
		}

		char[] value = name.toCharArray();
		for (int i = 0; i < value.length; i++) {
			if (i == 0) {
				continue;
			}

			value[i] = '*';
		}

		return new String(value);
	}

	/**
	 * Hides the five sell-side rows without clearing their text.
	 */
	private void clearUp() {
		mtp_value_sale_five.setVisibility(View.GONE);
		mtp_sum_sale_five.setVisibility(View.GONE);
		mtp_value_sale_four.setVisibility(View.GONE);
		mtp_sum_sale_four.setVisibility(View.GONE);
		mtp_value_sale_three.setVisibility(View.GONE);
		mtp_sum_sale_three.setVisibility(View.GONE);
		mtp_value_sale_two.setVisibility(View.GONE);
		mtp_sum_sale_two.setVisibility(View.GONE);
		mtp_value_sale_one.setVisibility(View.GONE);
		mtp_sum_sale_one.setVisibility(View.GONE);
	}

	/**
	 * Hides the five buy-side rows without clearing their text.
	 */
	private void clearDown() {
		mtp_value_buy_one.setVisibility(View.GONE);
		mtp_sum_buy_one.setVisibility(View.GONE);
		mtp_value_buy_two.setVisibility(View.GONE);
		mtp_sum_buy_two.setVisibility(View.GONE);
		mtp_value_buy_three.setVisibility(View.GONE);
		mtp_sum_buy_three.setVisibility(View.GONE);
		mtp_value_buy_four.setVisibility(View.GONE);
		mtp_sum_buy_four.setVisibility(View.GONE);
		mtp_value_buy_five.setVisibility(View.GONE);
		mtp_sum_buy_five.setVisibility(View.GONE);
	}

	/**
	 * Makes both views of a row visible and writes price and quantity into the first, separated by
	 * two spaces, e.g. "12.50  300".
	 */
	private void showItem(TextView tv1, TextView tv2, String priceStr,
			String quantityStr, String updWeight) {
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.VISIBLE);

		tv1.setText(priceStr + "  " + quantityStr);
	}

	private void reFreshAskData() {

	}

	private void reFreshBidData() {

	}
}
