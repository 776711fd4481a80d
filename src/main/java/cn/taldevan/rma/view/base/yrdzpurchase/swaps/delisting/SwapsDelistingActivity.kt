/*
 * Builds the order-taking screen for one listed order, using the order, goods id, code and side
 * that arrive as intent extras. initializeData starts the view-model requests first, and onCreate
 * then builds an Anko view tree whose views observe LiveData from both the activity and the view
 * model. The limit-price field, the quantity field, the seek bar and each new day quote all post
 * to valueChange, whose observer recalculates the amount text. Price mode and user type decide
 * which rows are visible. The submit button passes the activity to CommitOrderClickListener, which
 * reads the state gathered here.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.TjmdTradeOrderDetailData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The suppression covers the deprecated Resources.getDrawable(int) calls used for backgrounds,
 * thumb and progress drawables throughout the layout.
 */
@Suppress("DEPRECATION")
class SwapsDelistingActivity : BaseActivity<SwapsDelistingViewModel>() {
	/**
	 * These six views are assigned while onCreate builds the layout, so reading any of them before
	 * that throws UninitializedPropertyAccessException; they are kept as fields so listeners and
	 * observers can reach sibling views.
	 */
	lateinit var limit_price_checkbox: CheckBox
	lateinit var limit_price_edittext: MangeNumberEditText2
	lateinit var market_price_checkbox: CheckBox
	lateinit var onePriceInputNumberEdittext: MangeNumberEditText2
	lateinit var one_delisting_amount: TextView
	lateinit var one_seekbar: SeekBar

	/**
	 * 商品id
	 */
	val goodsId by lazy { intent.getStringExtra("goodsId") }
	/**
	 *  商品代码
	 */
	val goodsCode by lazy { intent.getStringExtra("goodsCode") }
	/**
	 * 买卖类型  0：卖出  其他：买入
	 */
	val type by lazy { intent.getStringExtra("type") }
	
	/**
	 *  数据对象
	 */
	val data by lazy { intent.getParcelableExtra<TjmdTradeOrderDetailData>("data") as TjmdTradeOrderDetailData }
	/**
	 * 商品信息列表中的数据
	 */
	val quoteGoodsListData by lazy { intent.getParcelableExtra<QuoteGoodsListData>("quoteGoodsListData") as QuoteGoodsListData }
	
	//选择账户
	val selectAccountData = MutableLiveData<AccountData?>()

	/**
	 * Computed once, on first access in initializeData, from the current millisecond time; the
	 * same string tags the quote-day query for the life of this activity.
	 */
	val thisTag by lazy { System.currentTimeMillis().toString() }

	//数量或价格变化时触发金额重新计算
	val valueChange = MutableLiveData<Int>().apply { value = 1 }

	//价格类型  1：市价  2：限价
	val priceType = MutableLiveData<Int>()
	
	/**
	 * Must run before the layout is built because it fills the LiveData the views observe;
	 * postValue delivers on the main thread later, so the observers attached in onCreate still
	 * receive these values.
	 */
	fun initializeData () {
		// A missing goodsId is sent as an empty string instead of null.
		viewModel.queryTjmdTodayAccountMargin(goodsId ?: "")
		selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
		// The goods-info DAO lookup runs directly inside this call; a null goodsId looks up id 0,
		// and a non-numeric one makes toInt throw.
		viewModel.goodsInfo.postValue(DataBase.instance.goodsInfoDao().getGoodsInfo(goodsId?.toInt() ?: 0))
		// For type "0" the maximum quantity is not known yet; the position result bound in
		// onCreate later posts min(order quantity, available quantity). Every other type caps it
		// at the order quantity.
		if (type == "0") {
			viewModel.queryContractTradePosition(GlobalDataCollection.instance?.accountId.toString(), goodsId ?: "")
		} else {
			viewModel.maxDelistedingNumber.postValue(data.orderqty)
		}
		// Price mode "3" starts as market price (1) and "2" as limit price (2); any other mode
		// leaves priceType unset, so the limit-price row stays hidden.
		if (data.pricemode == "3") {
			priceType.postValue(1)
		} else if (data.pricemode == "2") {
			priceType.postValue(2)
		}
		// A null refgoodscode is queried as an empty string; the quote that comes back drives both
		// the limit-price field and the amount.
		viewModel.queryQuoteDay(thisTag, quoteGoodsListData.refgoodscode ?: "", false)
		viewModel.resetAccountData()
		
	}
	
	/**
	 * Order matters: initializeData reads intent extras, so it runs after super.onCreate and
	 * before the views that observe its LiveData are created.
	 */
	override  fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initializeData()
		verticalLayout {
			// The loading dialog shows and hides as viewModel.loadingDialogStatus changes.
			createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
			
			//取委托数量与可用数量的最小值作为最大摘牌数量
			// orderqty   委托数量     enableqty可用数量
			viewModel.tradePositionData.bindOptional(context) { position ->
				val number = this@SwapsDelistingActivity.data.orderqty?.toInt()?.coerceAtMost(
					position?.enableqty?.toInt() ?: 0
				)
				// Example: orderqty "500" and enableqty "300" give 300; a null enableqty counts as
				// 0, so the maximum becomes 0.
				viewModel.maxDelistedingNumber.postValue(number.toString())
			}
			
			//标题部分
			ankoView({ QMUITopBar(it) }, 0) {
				// Adds a one-unit-high divider pinned to the bottom edge of the top bar.
				addView(View(context).apply {
					background = resources.getDrawable(R.color.main_title_bg_color)
				}, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
					addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
				})
				QMUIStatusBarHelper.getStatusbarHeight(context)
				autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
				setPadding(0, 0, 0, 0)
				layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
				background = resources.getDrawable(R.color.main_title_bg_color)
				commonLeftButton()
				commonTitle {
					text = goodsCode
				}
			}
			
			linearLayout {
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				//点击事件
				onThrottleFirstClick {
					// Tapping the row only posts the current global account again, which refreshes
					// the account id text below; it opens no picker.
					selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
				}
				linearLayout {
					textView {
						text = "交易账户"
						setTextSizeAuto(34)
						setTextColorInt(R.color.rma_hint_text_color_ccc)
					}.lparams(wrapContent, wrapContent) {
						marginStart = autoSize(36)
					}
				}.lparams(autoSize(250), wrapContent)
				
				textView {
					// The row text follows selectAccountData, so a null account or account id
					// leaves it empty.
					selectAccountData.bindOptional(context) { account ->
						text = account?.accountid?.toString()
					}
					setTextSizeAuto(34)
					setTextColorInt(R.color.rma_black_33)
				}.lparams(wrapContent, wrapContent)
				emptyView()
				imageView {
					imageResource = R.mipmap.rma_more
				}.lparams(autoSize(36), autoSize(36))
			}.lparams(matchParent, autoSize(172))
			
			itemView()
			
			linearLayout {
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				linearLayout {
					textView {
						text = "挂牌方"
						setTextSizeAuto(34)
						setTextColorInt(R.color.rma_hint_text_color_ccc)
					}.lparams(wrapContent, wrapContent) {
						marginStart = autoSize(36)
					}
				}.lparams(autoSize(250), wrapContent)
				textView {
					text = data.username
					setTextSizeAuto(34)
					setTextColorInt(R.color.rma_black_33)
				}.lparams(wrapContent, wrapContent)
			}.lparams(matchParent, autoSize(143))
			
			itemView()
			
			linearLayout {
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				linearLayout {
					textView {
						text = "价格类型"
						setTextSizeAuto(34)
						setTextColorInt(R.color.rma_hint_text_color_ccc)
					}.lparams(wrapContent, wrapContent) {
						marginStart = autoSize(36)
					}
				}.lparams(autoSize(250), wrapContent)
				textView {
					// Only modes "3" and "2" get a label; any other mode leaves the text empty.
					if (data.pricemode == "3") {
						text = "浮动价"
					} else if (data.pricemode == "2") {
						text = "固定价"
					}
					setTextSizeAuto(34)
					setTextColorInt(R.color.rma_black_33)
				}.lparams(wrapContent, wrapContent)
			}.lparams(matchParent, autoSize(143))
			
			itemView()
			
			verticalLayout {
				// The market/limit choice is offered only for mode "3"; for any mode other than
				// "2" the section keeps its default visibility.
				if (data.pricemode == "3") {
					visibility = View.VISIBLE
				} else if (data.pricemode == "2") {
					visibility = View.GONE
				}
				background = resources.getDrawable(R.color.white)
				linearLayout {
					gravity = Gravity.CENTER_VERTICAL
					linearLayout {
						textView {
							text = if (type == "0")
								"卖出价格"
							else
								"买入价格"
							setTextSizeAuto(34)
							setTextColorInt(R.color.rma_hint_text_color_ccc)
						}.lparams(wrapContent, wrapContent) {
							marginStart = autoSize(36)
						}
					}.lparams(autoSize(250), wrapContent)
					checkBox {
						// Set before the listener is attached, so this first check neither posts
						// priceType nor touches limit_price_checkbox, which is still unassigned at
						// this point.
						isChecked = true
						market_price_checkbox = this
						buttonDrawable = null
						background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
						// The two boxes act as a pair: checking one unchecks the other. Unchecking
						// a box while the other is unchecked checks it again.
						setOnCheckedChangeListener { _, isChecked ->
							if (isChecked) {
								priceType.postValue(1)
								// Unchecking the other box fires its listener, which finds this
								// box checked and does nothing.
								limit_price_checkbox.isChecked = false
							} else if (!limit_price_checkbox.isChecked) {
								// Checking the box again from inside its own listener fires the
								// listener once more with isChecked true, which posts 1 and
								// unchecks the limit box, which is already unchecked.
								this.isChecked = true
							}
						}
						
					}.lparams(autoSize(41), autoSize(41)) {
						marginStart = autoSize(36)
					}
					
					textView {
						text = "市价"
						setTextSizeAuto(32)
						setTextColorInt(R.color.rma_black_33)
					}.lparams(wrapContent, wrapContent)
					
					checkBox {
						limit_price_checkbox = this
						buttonDrawable = null
						background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
						setOnCheckedChangeListener { _, isChecked ->
							if (isChecked) {
								priceType.postValue(2)
								// Mirrors the market box: choosing limit posts 2, which shows the
								// limit-price row through the priceType observer above.
								market_price_checkbox.isChecked = false
							} else if (!market_price_checkbox.isChecked) {
								this.isChecked = true
							}
							
						}
					}.lparams(autoSize(41), autoSize(41)) {
						marginStart = autoSize(36)
					}
					
					textView {
						text = "限价"
						setTextSizeAuto(32)
						setTextColorInt(R.color.rma_black_33)
					}.lparams(wrapContent, wrapContent)
					
				}.lparams(matchParent, autoSize(143))
				
				//限价输入，仅在选择限价时显示
				linearLayout {
					// Starts hidden so the row stays out of view until priceType gets its first
					// value.
					visibility = View.GONE
					priceType.bindOptional(context) { mode ->
						visibility = if (mode == 2) View.VISIBLE else View.GONE
					}
					view().lparams(autoSize(250), autoSize(143))
					
					ankoView({ MangeNumberEditText2(it, null) }, 0) {
						// Every quote update overwrites the limit price with the quote's price,
						// including any price the user has typed. A missing quote sets 0.
						viewModel.quoteDayData.bindOptional(context, PriceTextObserver(this))
						setDecimal(2)
						limit_price_edittext = this
						setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
							override fun onTextChange(editText: View?, content: String?) {
								// The posted value never changes; posting it again is only a
								// signal, since LiveData notifies observers on each post even when
								// the value is equal.
								valueChange.postValue(valueChange.value)
							}
						})
					}.lparams(0, autoSize(72), 1f) {
						marginEnd = autoSize(36)
					}
					
				}.lparams(matchParent, autoSize(143))
				
			}.lparams(matchParent, wrapContent)

			linearLayout {
				// Inverse of the market/limit section: the fixed listing price is shown for mode
				// "2" and hidden for mode "3".
				if (data.pricemode == "3") {
					visibility = View.GONE
				} else if (data.pricemode == "2") {
					visibility = View.VISIBLE
				}
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				
				linearLayout {
					textView {
						text = "挂牌价格"
						setTextSizeAuto(34)
						setTextColorInt(R.color.rma_hint_text_color_ccc)
					}.lparams(wrapContent, wrapContent) {
						marginStart = autoSize(36)
					}
				}.lparams(autoSize(250), wrapContent)
				textView {
					text = data.orderprice
					setTextSizeAuto(34)
					setTextColorInt(R.color.rma_red_color)
				}.lparams(wrapContent, wrapContent)
			
			}.lparams(matchParent, autoSize(143))
			
			itemView()
			
			linearLayout {
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				linearLayout {
					textView {
						text = "挂牌数量"
						setTextSizeAuto(34)
						setTextColorInt(R.color.rma_hint_text_color_ccc)
					}.lparams(wrapContent, wrapContent) {
						marginStart = autoSize(36)
					}
				}.lparams(autoSize(250), wrapContent)
				textView {
					text = data.orderqty
					setTextSizeAuto(34)
					setTextColorInt(R.color.rma_black_33)
				}.lparams(wrapContent, wrapContent)
			}.lparams(matchParent, autoSize(143))
			
			itemView()

			//用户类型为 2 时摘牌数量固定为挂牌数量
			linearLayout {
				// Users of type 2 get this read-only row showing the full order quantity, and the
				// editable quantity section below is hidden for them.
				if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 2) {
					visibility = View.VISIBLE
				} else {
					visibility = View.GONE
				}

				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				linearLayout {
					textView {
						text = "摘牌数量"
						setTextSizeAuto(34)
						setTextColorInt(R.color.rma_hint_text_color_ccc)
					}.lparams(wrapContent, wrapContent) {
						marginStart = autoSize(36)
					}
				}.lparams(autoSize(250), wrapContent)
				textView {
					text = data.orderqty
					setTextSizeAuto(34)
					setTextColorInt(R.color.rma_black_33)
				}.lparams(wrapContent, wrapContent)
			}.lparams(matchParent, autoSize(143))

			itemView()

			//其他用户自行输入摘牌数量
			linearLayout {
				// Any user type other than 2, including a missing login or user info, sees the
				// editable quantity, the slider and the 0-to-max labels.
				if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 2) {
					visibility = View.GONE
				} else {
					visibility = View.VISIBLE
				}
				background = resources.getDrawable(R.color.white)

				verticalLayout {
					textView {
						text = "摘牌数量"
						setTextSizeAuto(34)
						setTextColorInt(R.color.rma_hint_text_color_ccc)
					}.lparams(wrapContent, wrapContent) {
						marginStart = autoSize(36)
						topMargin = autoSize(36)
					}
				}.lparams(autoSize(250), autoSize(290))

				verticalLayout {
					linearLayout {
						gravity = Gravity.CENTER_VERTICAL

						ankoView({ MangeNumberEditText2(it, null) }, 0) {
							// The default quantity of 1 is set before the listener is attached, so
							// it triggers no recalculation; the first amount comes from
							// valueChange's initial value of 1.
							setText("1")
							onePriceInputNumberEdittext = this
							setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
								override fun onTextChange(editText: View?, content: String?) {
									// An empty quantity triggers no recalculation, so clearing the
									// field leaves the previous amount on screen.
									if (!content.isNullOrEmpty()) {
										valueChange.postValue(valueChange.value)
									}
								}
							})
						}.lparams(0, autoSize(72), 1f) {
							marginEnd = autoSize(36)
						}
						
						textView {
							visibility = View.GONE
							setTextSizeAuto(34)
							setTextColorInt(R.color.rma_hint_text_color_ccc)
						}.lparams(wrapContent, wrapContent) {
							marginEnd = autoSize(36)
						}
					}.lparams(matchParent, autoSize(143))

					//seekBar
					ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
						one_seekbar = this
						// With a minimum of 10 the slider can never ask for less than 10 percent
						// of the maximum quantity.
						min = 10
						max = 100
						isIndeterminate = false
						splitTrack = false
						setPadding(autoSize(30), 0, autoSize(30), 0)
						thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
						progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
						setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
							// Runs for programmatic changes too, because fromUser is ignored.
							// Example: maximum 300 at progress 50 gives 300 × 0.5 = 150.0, rounded
							// to 0 decimals. setText then fires the quantity listener, which posts
							// valueChange.
							override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
								//按进度百分比换算摘牌数量
								onePriceInputNumberEdittext.setText(
									NumberUtils.roundNum(
										viewModel.maxDelistedingNumber.value?.toDouble()?.times(progress / 100.0).toString(), 0
									)
								)
							}

							override fun onStartTrackingTouch(seekBar: SeekBar?) {}
							override fun onStopTrackingTouch(seekBar: SeekBar?) {}

						})
					}.lparams(matchParent, autoSize(46)) {
						marginEnd = autoSize(110)
						topMargin = autoSize(20)
					}

					linearLayout {
						textView {
							text = "0"
							setTextSizeAuto(29)
							setTextColorInt(R.color.rma_gray_color)
						}.lparams(wrapContent, wrapContent)
						emptyView()

						textView {
							// The right-hand label follows the maximum quantity and reads "0"
							// until the first value arrives.
							viewModel.maxDelistedingNumber.bindOptional(context) { max ->
								text = max
							}
							text = "0"
							setTextSizeAuto(29)
							setTextColorInt(R.color.rma_gray_color)
						}.lparams(wrapContent, wrapContent)
					}.lparams(matchParent, wrapContent) {
						marginEnd = autoSize(110)
						topMargin = autoSize(10)
					}

				}.lparams(matchParent, autoSize(290))
			}.lparams(matchParent, autoSize(290))

			itemView()
			
			linearLayout {
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				
				textView {
					if (data.pricemode == "3") {
						// Mode "3" shows an estimated amount and mode "2" an actual taking amount;
						// other modes leave the label empty.
						text = "估算金额"
					} else if (data.pricemode == "2") {
						text = "摘牌金额"
					}
					setTextSizeAuto(34)
					setTextColorInt(R.color.rma_hint_text_color_ccc)
				}.lparams(autoSize(214), wrapContent) {
					marginStart = autoSize(36)
				}
				
				textView {
					// A new day quote can change the price used, so it re-posts valueChange to
					// recalculate the amount.
					viewModel.quoteDayData.bindOptional(context) {
						valueChange.postValue(valueChange.value)
					}
					// The single recalculation point: each valueChange post, whether from either
					// edit text, the seek bar through the quantity field, or a quote, reaches this
					// observer together with this text view and the activity.
					valueChange.bindOptional(context, PriceModeMarginObserver(this, this@SwapsDelistingActivity))
					one_delisting_amount = this
					setTextSizeAuto(29)
					setTextColorInt(R.color.rma_black_33)
				}.lparams(wrapContent, wrapContent)
			}.lparams(matchParent, autoSize(143))
			
			linearLayout {
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				
				textView {
					// The funds line is redrawn by AvailableFundsObserver each time
					// usedAccountData changes, and resetAccountData in initializeData starts that
					// data.
					viewModel.usedAccountData.bindOptional(context, AvailableFundsObserver(this))
					setTextSizeAuto(29)
					setTextColorInt(R.color.rma_black_33)
				}.lparams(wrapContent, wrapContent) {
					topMargin = autoSize(20)
					marginStart = autoSize(250)
				}
			}.lparams(matchParent, autoSize(100))
			
			verticalEmptyView()
			
			linearLayout {
				background = resources.getDrawable(R.color.white)
				gravity = Gravity.CENTER_VERTICAL
				
				textView {
					onThrottleFirstClick {
						// A fresh listener is built with this activity on each click and called
						// with the clicked view.
						CommitOrderClickListener(this@SwapsDelistingActivity)(it)
					}
					gravity = Gravity.CENTER
					backgroundResource = R.drawable.qhj_main_blue_five_bg
					text = if (type == "0")
						"卖出"
					else
						"买入"
					setTextSizeAuto(38)
					setTextColorInt(R.color.white)
				}.lparams(autoSize(419), autoSize(119)) {
					marginStart = autoSize(24)
				}
				
				textView {
					onThrottleFirstClick {
						// Cancel closes the screen without sending anything.
						finish()
					}
					gravity = Gravity.CENTER
					backgroundResource = R.drawable.hnxt_cancel_bg
					text = "取消"
					setTextColorInt(R.color.white)
					setTextSizeAuto(38)
				}.lparams(autoSize(419), autoSize(119)) {
					marginStart = autoSize(13)
				}
				
			}.lparams(matchParent, autoSize(144)) {
				// Keeps the submit and cancel row at the bottom of the vertical layout, below the
				// flexible empty view above it.
				gravity = Gravity.BOTTOM
			}
			
		}
	}
}
