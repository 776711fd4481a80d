/*
 * Merges a list of HistoryCycle bars into longer bars whose span is second × getStep() minutes,
 * with subclasses supplying the step. thirdToHourLine walks the input from its last element to its
 * first. Each bar goes either to make, which labels a bucket by its start, or to makeToEnd, which
 * labels it by its end. The finished buckets are then returned in reverse order. The open bucket
 * and its boundaries live in fields shared across calls, and input bars are modified in place and
 * reused as bucket objects.
 */
package com.garnerel.chart.ui.old.OTC.controls;

import com.garnerel.chart.ui.old.OTC.datas.HistoryCycle;

import java.util.ArrayList;
import java.util.Date;

public abstract class BaseKLineControl {

	private long timeArea = 0;
	private Date nextDate = null;
	private Date firstDate = null;
	private ArrayList<HistoryCycle> historyCycles = new ArrayList<>();
	private HistoryCycle historyCycle = null;
	private boolean isFront;

	public ArrayList<HistoryCycle> thirdToHourLine(
			ArrayList<HistoryCycle> histories, int second, boolean isFront) {

		// Bucket length in milliseconds: for example second 1 and getStep() 60 give 3,600,000, one
		// hour. A zero result makes the modulo in make and makeToEnd throw ArithmeticException.
		timeArea = second * getStep() * 60 * 1000;
		this.isFront = isFront;

		historyCycles.clear();
		groupingHistryCycles(histories);

		ArrayList<HistoryCycle> temp = new ArrayList<>();
		// Reverses the collected order and drops the null bucket that is flushed when the input is
		// empty.
		for (int i = historyCycles.size() - 1; i >= 0; i--) {
			if (historyCycles.get(i) != null) {
				temp.add(historyCycles.get(i));
			}
		}

		return temp;
	}

	private void groupingHistryCycles(ArrayList<HistoryCycle> histories) {
		int size = histories.size();
		while (size > 0) {

			if (isFront) {
				make(histories.get(size - 1));
			} else {
				makeToEnd(histories.get(size - 1));
			}

			size--;
		}

		// Flushes the last open bucket, since no later bar closed it.
		historyCycles.add(historyCycle);
		historyCycle = null;
	}

	private void make(HistoryCycle history) {
		if (historyCycle == null) {
			Date startTime = history.getStartTime();
			// Rounds the first bar's start down to a bucket boundary; with hour buckets, a 10:25
			// start becomes 10:00 and nextDate becomes 11:00.
			long over = startTime.getTime() % timeArea;
			if (over != 0) {
				history.setStartTime(new Date(startTime.getTime() - over));
			}

			historyCycle = history;
			nextDate = new Date(historyCycle.getStartTime().getTime()
					+ timeArea);
		} else {
			if (history.getStartTime().compareTo(nextDate) < 0) {
				double updCeiling = history.getHighest();
				double updFloor = history.getLowest();

				// A high or low of exactly 0 counts as unset and is replaced. Otherwise the bucket
				// keeps the extreme value, takes the latest close and sums volume and turnover.
				if (historyCycle.getHighest() == 0.00
						|| historyCycle.getHighest() < updCeiling) {
					historyCycle.setHighest(updCeiling);
				}

				if (historyCycle.getLowest() == 0.00
						|| historyCycle.getLowest() > updFloor) {
					historyCycle.setLowest(updFloor);
				}

				historyCycle.setClosed(history.getClosed());
				historyCycle.setTotleVolume(historyCycle.getTotleVolume()
						+ history.getTotleVolume());
				historyCycle.setTotleTurnover(historyCycle.getTotleTurnover()
						+ history.getTotleTurnover());
			}

			// A bar at or past nextDate closes the bucket, and the recursive call opens a new one,
			// rounding that bar's start again.
			if (history.getStartTime().compareTo(nextDate) >= 0) {
				historyCycles.add(historyCycle);
				historyCycle = null;
				make(history);
			}
		}
	}

	private void makeToEnd(HistoryCycle history) {
		if (historyCycle == null) {
			Date startTime = history.getStartTime();
			long over = startTime.getTime() % timeArea;
			// Buckets are labelled by their end: a 10:00 start on a boundary gets 11:00, and a
			// 10:25 start also gets 11:00.
			if (over == 0) {
				firstDate = new Date(startTime.getTime() + timeArea);
				nextDate = startTime;
				history.setStartTime(firstDate);
				historyCycle = history;
				return;
			}

			firstDate = new Date(startTime.getTime() - over + timeArea);
			history.setStartTime(firstDate);
			nextDate = new Date(firstDate.getTime() - timeArea);

			historyCycle = history;

		} else {
			// Bars starting at or before the end label merge into the bucket; a later bar closes
			// it and recurses to open the next one.
			if (history.getStartTime().compareTo(firstDate) <= 0) {
				double updCeiling = history.getHighest();
				double updFloor = history.getLowest();

				if (historyCycle.getHighest() == 0.00
						|| historyCycle.getHighest() < updCeiling) {
					historyCycle.setHighest(updCeiling);
				}

				if (historyCycle.getLowest() == 0.00
						|| historyCycle.getLowest() > updFloor) {
					historyCycle.setLowest(updFloor);
				}

				historyCycle.setClosed(history.getClosed());
				historyCycle.setTotleVolume(historyCycle.getTotleVolume()
						+ history.getTotleVolume());
				historyCycle.setTotleTurnover(historyCycle.getTotleTurnover()
						+ history.getTotleTurnover());
			}

			if (history.getStartTime().compareTo(firstDate) > 0) {
				historyCycles.add(historyCycle);
				historyCycle = null;
				makeToEnd(history);
			}

		}
	}

	/**
	 * Multiplied by second, gives the bucket length in minutes.
	 */
	public abstract long getStep();
}
