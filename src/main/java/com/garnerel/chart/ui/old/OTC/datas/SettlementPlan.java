/*
 * Turns the rows of a settlement plan, each giving weekday numbers and HH:mm clock times, into
 * absolute dates in the week of one trade date, then answers whether a moment falls inside any
 * resulting window. toSettlementPlan reads the trade date and market type from the first row,
 * converts every row into a StartEnd window added to the shared list, and sets the plan's open and
 * reckon times, which earlier rows can lend to later windows. inPlan tests a timestamp against
 * that list, both ends inclusive. All dates are parsed and shifted in the device's default time
 * zone.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 结算计划DTO对象
 * 
 */
public class SettlementPlan {
    private List<StartEnd> list;// 集合List<StartEnd>
    private Integer marketTypeID;// 市场类别编号
    /**
     * In the group path the first row that supplies an open or reckon time wins; in the other path
     * the earliest open and the latest reckon win.
     */
    private Date openTime;// 开
    private Date reckonTime;// 清

    /**
     * Parsed from the first row's tradeday as midnight; every weekday offset is counted from this
     * date.
     */
    private Date tradeDate;// 交易时间--精确到日
    /**
     * @return tradeDate 交易时间--精确到日
     */
    public Date getTradeDate() {
        return tradeDate;
    }
    /**
     * @param tradeDate 交易时间--精确到日
     */
    public void setTradeDate(Date tradeDate) {
        this.tradeDate = tradeDate;
    }
    /**
     * @return marketTypeID 市场类别编号
     */
    public Integer getMarketTypeID() {
        return marketTypeID;
    }

    /**
     * @param marketTypeID 市场类别编号
     */
    public void setMarketTypeID(Integer marketTypeID) {
        this.marketTypeID = marketTypeID;
    }

    /**
     * @return openTime 开
     */
    public Date getOpenTime() {
        return openTime;
    }

    /**
     * @param openTime 开
     */
    public void setOpenTime(Date openTime) {
        this.openTime = openTime;
    }

    /**
     * @return reckonTime 清
     */
    public Date getReckonTime() {
        return reckonTime;
    }

    /**
     * @param reckonTime 清
     */
    public void setReckonTime(Date reckonTime) {
        this.reckonTime = reckonTime;
    }

    /**
     * @return list
     */
    public List<StartEnd> getList() {
        // Creates an empty list on first access, so this getter never returns null and
        // toSettlementPlan can add to it directly; a setList(null) is undone by the next call.
        if (list == null) {
            list = new ArrayList<StartEnd>();
        }
        return list;
    }

    /**
     * @param list
     */
    public void setList(List<StartEnd> list) {
        this.list = list;
    }

    public boolean inPlan(long timeUtc) {
        // Treats timeUtc as milliseconds since the epoch, the unit Date's constructor expects.
        return inPlan(new Date(timeUtc));
    }
    /**
     * 时间戳是否在当前结算区间范围内
     * @param time 时间
     * @return 在任一区间内(含边界)返回true
     */
    public boolean inPlan(Date time) {
        boolean inplan = false;
        // getList cannot return null, so this only catches an empty plan, for which every time is
        // outside; the call also leaves list non-null for the loop below.
        if(getList() == null || getList().isEmpty()) {
            return inplan;
        }
        for(StartEnd pe : list) {
            //时间戳在当前结算区间内
            if(!(time.before(pe.getStartTime()) || time.after(pe.getEndTime()))) {
                inplan = true;
                break;
            }
        }
        return inplan;
    }

    /**
     * 数据类型转换 List<SettlementPlanData> 转为 SettlementPlan
     *
     * @param pis 结算计划数据
     * @return 结算计划，数据为空或交易日期无法解析时为null
     */
    public static SettlementPlan toSettlementPlan(List<SettlementPlanData> pis){
        if(pis != null && !pis.isEmpty()){
            SettlementPlan sp = new SettlementPlan();
            // A non-numeric markettypeid throws NumberFormatException out of the method, since the
            // catches below cover only per-row parsing and the trade date.
            sp.marketTypeID = Integer.parseInt(pis.get(0).getMarkettypeid());
            String tradeday = pis.get(0).getTradeday();

            SimpleDateFormat dsdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat fsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

            try {
                Date tradeDate = dsdf.parse(tradeday);
                sp.setTradeDate(tradeDate);
                int wd = 0;
                //星期索引
                Calendar cal = Calendar.getInstance();
                cal.setTime(tradeDate);
                wd = cal.get(Calendar.DAY_OF_WEEK);
                // wd is now the trade date's weekday numbered Monday 1 to Sunday 7, the numbering
                // the rows use.
                wd = toMTPWeekDay(wd);
                for (SettlementPlanData in : pis) {
                    try {
                        // The group path is taken when a row has no end weekday, either null or
                        // the text "null", or when it is the only row; a single row with an end
                        // weekday still reads its start and end here.
                        if (in.getEndweekday() == null || in.getEndweekday().equals("null") || pis.size() == 1) {
                            //1.结算组：开清取首个有效值，起止无值时使用开清
                            StartEnd tmpSE = new StartEnd();
                            //开
                            cal = Calendar.getInstance();
                            cal.setTime(tradeDate);
                            // Moves to the row's weekday within the trade date's Monday-to-Sunday
                            // week: with the trade date on a Wednesday (wd 3) and openweekday 1,
                            // the shift is 1 - 3 = -2 days, the Monday before; openweekday 7 gives
                            // +4, the Sunday after.
                            cal.add(Calendar.DATE, Integer.parseInt(in.getOpenweekday()) - wd);
                            String openD = dsdf.format(cal.getTime());
                            //清
                            cal = Calendar.getInstance();
                            cal.setTime(tradeDate);
                            cal.add(Calendar.DATE, Integer.parseInt(in.getCloseweekday()) - wd);
                            String reckonD = dsdf.format(cal.getTime());

                            if (in.getOpentime() != null && !in.getOpentime().equals("null")) {
                                Date opentime = fsdf.parse(openD + " " + in.getOpentime());
                                if (sp.getOpenTime() == null) {
                                    sp.setOpenTime(opentime);
                                }
                            }
                            if (in.getReckontime() != null && !in.getReckontime().equals("null")) {
                                Date reckontime = fsdf.parse(reckonD + " " + in.getReckontime());
                                if (sp.getReckonTime() == null) {
                                    sp.setReckonTime(reckontime);
                                }
                            }
                            //从结算组取start,end
                            if (in.getStartweekday() != null && !in.getStartweekday().equals("null")) {
                                cal = Calendar.getInstance();
                                cal.setTime(tradeDate);
                                cal.add(Calendar.DATE, Integer.parseInt(in.getStartweekday()) - wd);
                                String startD = dsdf.format(cal.getTime());
                                // A start weekday without a starttime makes the text end in
                                // "null", so parse throws and the catch drops the row, keeping any
                                // open or reckon time it already set.
                                tmpSE.setStartTime(fsdf.parse(startD + " " + in.getStarttime()));
                            }
                            if (in.getEndweekday() != null && !in.getEndweekday().equals("null")) {
                                cal = Calendar.getInstance();
                                cal.setTime(tradeDate);
                                cal.add(Calendar.DATE, Integer.parseInt(in.getEndweekday()) - wd);
                                String endD = dsdf.format(cal.getTime());
                                tmpSE.setEndTime(fsdf.parse(endD + " " + in.getEndtime()));
                            }
                            //若无起止，使用开清段执行
                            if (tmpSE.getStartTime() == null) {
                                tmpSE.setStartTime(sp.getOpenTime());
                            }
                            if (tmpSE.getEndTime() == null) {
                                tmpSE.setEndTime(sp.getReckonTime());
                            }
                            sp.getList().add(tmpSE);
                        } else {
                        	//非结算组：起止：各自取
                            StartEnd tmpSE = new StartEnd();
                            //起
                            cal.setTime(tradeDate);
                            cal.add(Calendar.DATE, Integer.parseInt(in.getStartweekday()) - wd);
                            String startD = dsdf.format(cal.getTime());
                            //止
                            cal.setTime(tradeDate);
                            cal.add(Calendar.DATE, Integer.parseInt(in.getEndweekday()) - wd);
                            String endD = dsdf.format(cal.getTime());
                            //设置start,end
                            tmpSE.setStartTime(fsdf.parse(startD + " " + in.getStarttime()));
                            tmpSE.setEndTime(fsdf.parse(endD + " " + in.getEndtime()));
                            // The window is added before the open and reckon strings are parsed,
                            // so a bad open or reckon value still leaves this row's window in the
                            // list.
                            sp.getList().add(tmpSE);
                            // 开清：取最早的开市时间和最晚的清市时间
                            cal.setTime(tradeDate);
                            cal.add(Calendar.DATE, Integer.parseInt(in.getOpenweekday()) - wd);
                            String openD = dsdf.format(cal.getTime());
                            //设置开清
                            Date otime = fsdf.parse(openD + " " + in.getOpentime());
                            // Keeps the earliest open across rows: opens of Monday 08:00 and
                            // Monday 09:00 leave 08:00; the reckon check below keeps the latest in
                            // the same way.
                            if (sp.getOpenTime() == null || sp.getOpenTime().after(otime)) {
                                sp.setOpenTime(otime);
                            }
                            cal.setTime(tradeDate);
                            cal.add(Calendar.DATE, Integer.parseInt(in.getCloseweekday()) - wd);
                            String reckonD = dsdf.format(cal.getTime());
                            Date ctime = fsdf.parse(reckonD + " " + in.getReckontime());
                            if (sp.getReckonTime() == null || sp.getReckonTime().before(ctime)) {
                                sp.setReckonTime(ctime);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                return sp;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //日历中星期转为结算组星期(周日为Calendar的首位（1）,在MTP中为7)
    private static int toMTPWeekDay(int wd){
        // Calendar numbers Sunday 1 through Saturday 7; Monday 2 to Saturday 7 become 1 to 6 by
        // subtracting one, and Sunday becomes 7.
        switch (wd) {
            case Calendar.SUNDAY:
                wd = 7;
                break;
            //周一：1，周六：6
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
            case Calendar.SATURDAY:
                wd -= 1;
                break;
            default:
                wd = -1;
                break;
        }
        return wd;
    }
}
