/*
 * Computes indicator series from a list of candles: RSI over 6, 12 and 24 periods, KDJ, CCI, DMA
 * with its average, BIAS over 6, 12 and 24, PSY with its average, and 5- and 10-candle average
 * volume. Each public method reads the candles in order and builds new lists. Leading positions
 * that lack a full window are filled with 0.0, so once the input is longer than that padding,
 * result index i belongs to candle i. The class keeps no state.
 */
package com.garnerel.chart.ui.old.OTC.controls;

import com.garnerel.chart.data.BidChartTotalDatas;
import com.garnerel.chart.data.ChartBIASDatas;
import com.garnerel.chart.data.ChartDMADatas;
import com.garnerel.chart.data.ChartData;
import com.garnerel.chart.data.ChartKDJDatas;
import com.garnerel.chart.data.ChartMADatas;
import com.garnerel.chart.data.ChartPSYDatas;
import com.garnerel.chart.data.ChartRSIDatas;
import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class TargetControl {

	/**
	 * 求平均移动值
	 *
	 * @param arrList
	 * @return
	 */
	private double calcAverage(ArrayList<Double> arrList, int n) {
		// Sums the positive values at indices 0..n-1 but divides by n+1; e.g. n=3 over 2, 4, 6 gives 12/4 = 3.
		double total = 0;
		for (int i = 0; i < n; i++) {
			total += Math.max(arrList.get(i), 0.0d);
		}
		return total / (n + 1);
	}

	/**
	 * 求求绝对值的平均
	 *
	 * @param arrList
	 * @param n
	 * @return
	 */
	private double absCalcAverage(ArrayList<Double> arrList, int n) {
		// Sums the absolute values at indices 0..n-1 and divides by n+1; for example, n=3 over 2,
		// -4, 6 gives 12/4 = 3.
		double total = 0d;
		for (int i = 0; i < n; i++) {
			total += Math.abs(arrList.get(i));
		}
		return total / (n + 1);
	}

	/**
	 * 求RSI
	 *
	 * @param rsi
	 * @return
	 */
	public ChartRSIDatas getRSI(List<OHLCEntity> rsi) {
		// Runs the single-period RSI three times on the same candles.
		ChartRSIDatas retval = new ChartRSIDatas();
		retval.setRsi6(getRSI(rsi, 6));
		retval.setRsi12(getRSI(rsi, 12));
		retval.setRsi24(getRSI(rsi, 24));
		return retval;
	}

	/**
	 * 求当个RSI
	 *
	 * @param rsi
	 * @param n
	 * @return
	 */
	public List<Double> getRSI(List<OHLCEntity> rsi, int n) {
		// 定义变量
		List<Double> retval = new ArrayList<Double>();
		// 初始化变量
        for (int j = 0; j < n - 1; j++) {
            // Pads n-1 zeros so that each later value sits at its candle's index.
            retval.add(0.0);
        }
		ArrayList<Double> tempSrcList = new ArrayList<Double>();
		List<Double> tempA = new ArrayList<Double>();
		List<Double> tempB = new ArrayList<Double>();
		// The leading 0.0 takes the place of the first candle, which has no previous close, so
		// change j lines up with candle j.
		tempSrcList.add(0.0);
		double tempAValue = 0.0;
		// 计算上涨值和下跌值
        for (int j = 0; j < rsi.size(); j++) {
            if (j != 0) {
                tempSrcList.add(rsi.get(j).getClose() - rsi.get(j - 1).getClose());
            }
        }
		// Starts at n-1. With an empty input tempSrcList still holds one entry, and with fewer
		// than n candles the loop never runs, so only the padding is returned.
		for (int i = n - 1; i < tempSrcList.size(); i++) {
			// The seed point is gain average over absolute average, scaled by 100. If
			// every change is 0, this is 0.0/0.0 = NaN.
			if (i == n - 1) {
				tempA.add(calcAverage(tempSrcList, i));
				tempB.add(absCalcAverage(tempSrcList, i));
				retval.add(tempA.get(i - (n - 1))
						/ tempB.get(i - (n - 1)) * 100.00);
			} else {
				tempAValue = tempSrcList.get(i) > 0 ? tempSrcList.get(i) : 0.0d;
				// Later points smooth both running averages as ((n-1)·previous + current)/n, and
				// losses enter only the absolute average. For example, n=6, a previous gain
				// average of 2 and a rise of 8 give (5·2 + 8)/6 = 3. tempA and tempB start at
				// index 0 when i = n-1, hence i-(n-1)-1 for the previous entry.
				tempA.add((n - 1) * tempA.get(i - (n - 1) - 1) / n
						+ 1.0 * tempAValue / n);
				tempB.add((n - 1) * tempB.get(i - (n - 1) - 1) / n
						+ 1.0 * Math.abs(tempSrcList.get(i)) / n);
				retval.add(tempA.get(i - (n - 1)) / tempB.get(i - (n - 1))
						* 100.00);
			}
		}
		return retval;
	}

	/**
	 * Divides the sum of the positive values by the absolute sum of the rest, with zeros counted
	 * among the negatives: {3, -1, 2, -2} gives 5/3. With no negative value the divisor is 0,
	 * giving Infinity or NaN.
	 */
	private double getRSs(double s[]) {
		double a = 0d;
		double b = 0d;
		for (int i = 0; i < s.length; i++) {
			if (s[i] <= 0) {
				b += s[i];
			} else if (s[i] > 0) {
				a += s[i];
			}
		}
		return a / Math.abs(b);
	}

	/**
	 * 求KDJ
	 *
	 * @param kdj
	 * @return
	 */
	public ChartKDJDatas getKDJs(List<OHLCEntity> kdj) {
		// 定义变量
		ChartKDJDatas chartKDJDatas = new ChartKDJDatas();
		// Uses a nine-candle window, and the first eight positions of every list are 0.0.
		int n = 9;
		// 初始化变量
		for (int i = 0; i < n - 1; i++) {
			chartKDJDatas.getRsv().add(0.0);
			chartKDJDatas.getK().add(0.0);
			chartKDJDatas.getD().add(0.0);
			chartKDJDatas.getJ().add(0.0);
		}

        // For each full window, K is 2/3 of the previous K plus 1/3 of RSV, D is 2/3 of the
        // previous D plus 1/3 of K, and J is 3K − 2D, each rounded to two places. A previous K or
        // D of exactly 0.0, as in the padding, is taken as 50: RSV 80 gives K = 50·2/3 + 80/3 =
        // 60, D = 50·2/3 + 60/3 = 53.33 and J = 180 − 106.66 = 73.34.
        for (int i = n - 1; i < kdj.size(); i++) {
            double a = 0;
            // b starts at Double.MAX_VALUE so the first low replaces it; once b equals 0, the next
            // low replaces it as well.
            double b = Double.MAX_VALUE;
            // 获取最大值和最小值
			for (int j = i - (n - 1); j < i + 1; j++) {
				a = a < kdj.get(j).getHigh() ? kdj.get(j).getHigh() : a;
				b = b == 0 ? kdj.get(j).getLow() : (b > kdj.get(j).getLow() ? kdj
						.get(j).getLow() : b);
			}
			// 取得RSV
			if (a == b) {
				// A flat window would divide by zero, so RSV is set to 50.
				chartKDJDatas.getRsv().add(50.0);
			} else {
				// RSV is the close's place in the window's range as a percentage: low 10, high 20
				// and close 18 give 80.
				chartKDJDatas
						.getRsv()
						.add(Double.parseDouble(MathUtil
								.roundNum(
										(kdj.get(i).getClose() - b) / (a - b)
												* 100.0, 2)));
			}
			// 取得K值
			chartKDJDatas
					.getK()
					.add(Double.parseDouble(MathUtil
							.roundNum(
									(chartKDJDatas.getK().get(i - 1) == 0.0 ? 50.0
											: chartKDJDatas.getK().get(i - 1))
											* 2.0 / 3.0 + chartKDJDatas.getRsv().get(i) * 1.0 / 3.0,
									2)));
			// 取得D值
			chartKDJDatas
					.getD()
					.add(Double.parseDouble(MathUtil
							.roundNum(
									(chartKDJDatas.getD().get(i - 1) == 0.0 ? 50.0
											: chartKDJDatas.getD().get(i - 1))
											* 2.0 / 3.0 + chartKDJDatas.getK().get(i) * 1.0 / 3.0,
									2)));
			// 取得J值
			chartKDJDatas
					.getJ()
					.add(Double.parseDouble(MathUtil.roundNum(
							chartKDJDatas.getK().get(i) * 3.0
									- chartKDJDatas.getD().get(i) * 2.0, 2)));
		}
		return chartKDJDatas;
	}

	/**
	 * 计算cci
	 *
	 * @param cci
	 * @return
	 */
	public List<Double> getCCIs(List<OHLCEntity> cci) {
		// 结果集合
		List<Double> retval = new ArrayList<Double>();
		// With fewer than 12 candles only the 12 padded zeros are returned. Each CCI window
		// spans 13 points (i-n..i), divided by n+1.
		int n = 12;
		// 初始化集合
		List<Double> mAB = new ArrayList<Double>();
		List<Double> tpList = new ArrayList<Double>();
		for (int i = 0; i < n; i++) {
			retval.add(0.0d);
			mAB.add(0.0d);
			// Guards the seed loop when fewer than 12 candles are given.
			if (i < cci.size()) {
				tpList.add((cci.get(i).getHigh() + cci.get(i).getLow() + cci.get(i).getClose()) / 3.0);
			}
		}

        for (int i = n; i < cci.size(); i++) {
			tpList.add((cci.get(i).getHigh() + cci.get(i).getLow() + cci.get(i).getClose()) / 3.0);
			double ma = 0.0;
			double mr = 0.0;
			for (int j = i - n; j < i + 1; j++) {
				ma += tpList.get(j);
			}
			// Mean typical price over the 13-point window.
			ma = ma / (n + 1);
			//MA的整体绝对值
			for (int j = i - n; j < i + 1; j++) {
				mr += Math.abs(ma - tpList.get(j));
			}
			mr = mr == 0 ? 0 : mr / (n + 1);
			// mAB was padded with n zeros, so mAB.get(i) below is this deviation. A zero deviation
			// gives a CCI of 0 instead of dividing by zero. For example, a typical price of 110, a
			// mean of 100 and a deviation of 10 give 10/(0.015·10) = 66.67.
			mAB.add(mr);
			// 取得CCI
			retval.add(Double.parseDouble(MathUtil.roundNum(
					mAB.get(i) == 0 ? 0 : (tpList.get(i) - ma) / (0.015 * mAB.get(i)), 2)));
		}
		return retval;
	}

	/**
	 * 求dma dma Ama
	 *
	 * @param dma
	 * @return
	 */
	public ChartDMADatas getDMAs(List<OHLCEntity> dma) {
		ChartDMADatas dmaDatas = new ChartDMADatas();
		// An empty input returns empty DMA and AMA lists.
		if (dma.size() <= 0) {
			return dmaDatas;
		}
		ChartMADatas maDatas = new ChartMADatas();
        for (int i = 0; i < dma.size(); i++) {
			// MA10 and MA50 average the closes of the last 10 and 50 candles, and are 0.0 until
			// enough candles exist.
			if (i >= 9) {
				double total = 0;
                for (int j = i - 9; j <= i; j++) {
                    total += dma.get(j).getClose();
                }
				maDatas.getMA10().add(total / 10.0);
			} else {
				maDatas.getMA10().add(0.0);
			}
			if (i >= 49) {
				double total = 0;
                for (int j = i - 49; j <= i; j++) {
                    total += dma.get(j).getClose();
                }
				maDatas.getMA50().add(total / 50.0);
			} else {
				maDatas.getMA50().add(0.0);
			}
		}
		maDatas.setSize(dma.size());

        // The 49 zeros in each list cover the candles that lack a 50-candle average. With fewer
        // than 50 candles, both lists hold just those 49 zeros.
        for (int j = 0; j < 49; j++) {
            dmaDatas.getAMA().add(0.0);
        }
        for (int j = 0; j < 49; j++) {
            dmaDatas.getDMA().add(0.0);
        }
		// 求得DMA和AMA
        for (int i = 0; i < maDatas.getSize(); i++) {
			if (i >= 49) {
				// 获得DMA
				dmaDatas.getDMA()
						.add(Double.parseDouble(MathUtil.roundNum(
								maDatas.getMA10().get(i)
										- maDatas.getMA50().get(i), 2)));
				// 获得AMA
				double total = 0;
                // AMA averages the six DMA values at i-5..i, so for i from 49 to 53 the window
                // still includes padded zeros; at i = 49, AMA is DMA[49]/6.
                for (int j = i - 5; j <= i; j++) {
                    total += dmaDatas.getDMA().get(j);
                }
                dmaDatas.getAMA().add(Double.parseDouble(MathUtil.roundNum(total/6.0,2)));
            }
		}
		return dmaDatas;
	}

	/**
	 * 求bias bias6,bias12，bias24
	 *
	 * @param bias
	 * @return
	 */
	public ChartBIASDatas getBIASs(List<OHLCEntity> bias) {
		ChartBIASDatas reval = new ChartBIASDatas();
        // Each bias is the close's distance from its moving average, in percent: an average of 10
        // and a close of 11 give 10.0. Positions before a full 6, 12 or 24 window hold 0.0, and an
        // average of 0 makes the division give Infinity or NaN.
        for (int i = 0; i < bias.size(); i++) {
			if (i >= 5) {
				double total = 0;
                for (int j = i - 5; j <= i; j++) {
                    total += bias.get(j).getClose();
                }
				double ma = total / 6.0;
				double s = (bias.get(i).getClose() - ma) / ma * 100.0;
				reval.getBias6().add(s);
			} else {
				reval.getBias6().add(0.0);
			}
			if (i >= 11) {
				double total = 0;
                for (int j = i - 11; j <= i; j++) {
                    total += bias.get(j).getClose();
                }
				double MA = total / 12.0;
				double s = (bias.get(i).getClose() - MA) / MA * 100.0;
				reval.getBias12().add(s);
			} else {
				reval.getBias12().add(0.0);
			}
			if (i >= 23) {
				double total = 0;
                for (int j = i - 23; j <= i; j++) {
                    total += bias.get(j).getClose();
                }
				double MA = total / 24.0;
				double s = (bias.get(i).getClose() - MA) / MA * 100.0;
				reval.getBias24().add(s);
			} else {
				reval.getBias24().add(0.0);
			}
		}
		return reval;
	}

	/**
	 * 求PSY
	 *
	 * @param psy
	 * @return
	 */
	public ChartPSYDatas getPSYs(List<OHLCEntity> psy) {
		ChartPSYDatas chartPSYDatas = new ChartPSYDatas();
		// 初始化psy和psyMA
        for (int i = 0; i < psy.size(); i++) {
			// PSY is the share of rises in a 26-candle window: 13 rises give 13/26·100 = 50.0.
			if (i >= 25) {
				int c = 0;
				for (int j = (i - 25); j < (i + 1); j++) {
					// At i = 25 the window starts at candle 0, which has no predecessor, so that
					// window counts at most 25 rises.
					if (j != 0) {
						if (psy.get(j - 1).getClose() < psy.get(j).getClose()) {
							c++;
						}
					}
				}
				chartPSYDatas.getPsy().add(
						Double.parseDouble(MathUtil.roundNum(c / 26.0 * 100.0, 2)));//(26天内收市价上涨的次数/26)×100%
			} else {
				chartPSYDatas.getPsy().add(0.0);
			}
		}

        // psyMa averages six PSY values, including the padded zeros until i reaches 30, and is 0.0
        // for i below 5.
        for (int i = 0; i < chartPSYDatas.getPsy().size(); i++) {
			if (i >= 5) {
				double c = 0.0;
				for (int j = i - 5; j <= i; j++) {
					c += chartPSYDatas.getPsy().get(j);
				}
				chartPSYDatas.getPsyMa().add(
						Double.parseDouble(MathUtil.roundNum(c / 6.0, 2)));
			} else {
				chartPSYDatas.getPsyMa().add(0.0);
			}
		}
		return chartPSYDatas;
	}

	/**
	 * 求5日和10日均量
	 *
	 * @param srcDatas
	 * @return
	 */
	public BidChartTotalDatas getBidTotalData(List<OHLCEntity> srcDatas) {
		BidChartTotalDatas chartData = new BidChartTotalDatas();
		// An empty input returns empty lists.
		if (srcDatas.isEmpty())
			return chartData;
		List<Double> total5Line = chartData.getTotal5();
		List<Double> total10Line = chartData.getTotal10();
        for (int i = 0; i < srcDatas.size(); i++) {
			if (i >= 4) {
				double total5 = 0.0;
                for (int j = i - 4; j <= i; j++) {
                    // Each entry is cast to ChartData and its volume string is parsed. An entry of
                    // another type throws ClassCastException, and a non-numeric volume throws
                    // NumberFormatException.
                    total5 += Double.parseDouble(((ChartData) srcDatas.get(j)).getVolume());
                }
				total5Line.add(total5 / 5.0);//5日均量线 :X1/5[（V1+V2+V3+V4+V5）]
			} else {
				total5Line.add(0.0);
			}
			// The 10-candle average volume is 0.0 for the first nine candles.
			if (i >= 9) {
				double total10 = 0.0;
                for (int j = i - 9; j <= i; j++) {
                    total10 += Double.parseDouble(((ChartData) srcDatas.get(j)).getVolume());
                }
				total10Line.add(total10 / 10.0);
			} else {
				total10Line.add(0.0);
			}
		}
		return chartData;
	}
}
