/*
 * Holds fund-screen figures as display strings, mostly defaulting to "0" or null; out_money is
 * cleaned up on read and also offered as a number through out_money1.
 */
package cn.taldevan.rma.global.data

/** 资金界面显示的   */
class AccountShowData {
	var available_funds: String? = null          //可用资金(可以用于开仓和取出)
	var out_money: String? = null//可取金额

		get() {
			// A null, empty or literal "null" value is replaced by "0" and stored, so every later
			// read and out_money1 get a parseable string.
			if (field == null || field == "" || "null" == field) {
				field = "0"
			}
			return field!!
		}
		set(value: String?) {
			field = value
		}

	var exchange_rate: String? = null//汇率
	var net_worth: String? = null                 //总权益=余额 + 浮动盈亏
	var take_precedence: String? = null           //取优先级
	var back_precedence: String? = null
	var risk_degree: String? = null//风险度
	var close_profit_and_loss: String = "0"//平仓盈亏
	var keep_profit_and_loss: String = "0"
	var close_watch_profit_and_loss: String = "0"
	var keep_watch_profit_and_loss: String = "0"
	var in_money: String? = null

	var margin_occupancy: String = "0"                 //占用保证金
	var commission: String = "0"//手续费
	var freezing_margin: String = "0"//冻结保证金
	var freezing_commission: String = "0"                  //冻结手续费
	var freezing: String = "0"    //冻结金额

	val out_money1: Double
		get() {
			if (out_money == null || out_money == "" || "null" == out_money) {
				out_money = "0"
			}
			// Returns the absolute value, so "-12.5" gives 12.5; a non-numeric string makes
			// parseDouble throw NumberFormatException.
			return Math.abs(java.lang.Double.parseDouble(out_money!!))
		}

}
