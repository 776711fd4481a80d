package com.garnerel.chart.ui.old.OTC.datas;

/**
 * 结算计划数据对象
 *
 */
public class SettlementPlanData {
    /**
     * All values stay as strings; SettlementPlan converts them. Weekday fields are parsed with
     * Integer.parseInt as 1=Monday to 7=Sunday and give day offsets from the trade date's weekday.
     * A null or the literal "null" marks endweekday, startweekday, opentime and reckontime as
     * absent. Times are joined to a yyyy-MM-dd date and parsed with pattern HH:mm.
     */
    private String runstep;
    /**
     * IDC交易日期
     */
    private String tradeday;
    /**
     * 开清延迟天数
     */
    private String reckondelay;
    /**
     * 开市时间
     */
    private String opentime;
    /**
     * 清市时间
     */
    private String reckontime;
    /**
     * 开市时差-周
     */
    private String openweekday;
    /**
     * 清市时差-周
     */
    private String closeweekday;

    /**
     * 起始时间-周
     */
    private String startweekday;
    /**
     * 结束时间-周
     */
    private String endweekday;
    /**
     * 起
     */
    private String starttime;

    /**
     * 止
     */
    private String endtime;

    /**
     * 市场类别编号
     */
    private String markettypeid;

    /**
     * @return endtime 结束时间
     */
    public String getEndtime() {
        return endtime;
    }
    /**
     * @param endtime 结束时间
     */
    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
    /**
     * @return reckontime 清市时间
     */
    public String getReckontime() {
        return reckontime;
    }
    /**
     * @param reckontime 清市时间
     */
    public void setReckontime(String reckontime) {
        this.reckontime = reckontime;
    }
    /**
     * @return closeweekday 清市时差-周
     */
    public String getCloseweekday() {
        return closeweekday;
    }
    /**
     * @param closeweekday 清市时差-周
     */
    public void setCloseweekday(String closeweekday) {
        this.closeweekday = closeweekday;
    }
    /**
     * @return reckondelay 开清延迟天数
     */
    public String getReckondelay() {
        return reckondelay;
    }
    /**
     * @param reckondelay 开清延迟天数
     */
    public void setReckondelay(String reckondelay) {
        this.reckondelay = reckondelay;
    }
    /**
     * @return starttime 起始时间
     */
    public String getStarttime() {
        // Required whenever startweekday is present, otherwise the row fails to parse and is
        // dropped.
        return starttime;
    }
    /**
     * @param starttime 起始时间
     */
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
    /**
     * @return markettypeid 市场类别编号
     */
    public String getMarkettypeid() {
        // Must be an integer string; only the first row's value is read.
        return markettypeid;
    }
    /**
     * @param markettypeid 市场类别编号
     */
    public void setMarkettypeid(String markettypeid) {
        this.markettypeid = markettypeid;
    }
    /**
     * @return openweekday 开市时差-周
     */
    public String getOpenweekday() {
        // Parsed even when opentime is absent, so a non-numeric value drops the row.
        return openweekday;
    }
    /**
     * @param openweekday 开市时差-周
     */
    public void setOpenweekday(String openweekday) {
        this.openweekday = openweekday;
    }
    /**
     * @return endweekday 结束时间-周
     */
    public String getEndweekday() {
        // When absent, the row's interval falls back to the plan's open and reckon times unless
        // start and end are given.
        return endweekday;
    }
    /**
     * @param endweekday 结束时间-周
     */
    public void setEndweekday(String endweekday) {
        this.endweekday = endweekday;
    }
    /**
     * @return tradeday IDC交易日期
     */
    public String getTradeday() {
        // Expected as yyyy-MM-dd; only the first row's value is used for the whole plan.
        return tradeday;
    }
    /**
     * @param tradeday IDC交易日期
     */
    public void setTradeday(String tradeday) {
        this.tradeday = tradeday;
    }
    /**
     * @return runstep 步骤
     */
    public String getRunstep() {
        return runstep;
    }
    /**
     * @param runstep 步骤
     */
    public void setRunstep(String runstep) {
        this.runstep = runstep;
    }
    /**
     * @return startweekday 起始时间-周
     */
    public String getStartweekday() {
        return startweekday;
    }
    /**
     * @param startweekday 起始时间-周
     */
    public void setStartweekday(String startweekday) {
        this.startweekday = startweekday;
    }
    /**
     * @return opentime 开市时间
     */
    public String getOpentime() {
        return opentime;
    }

    /**
     * @param opentime 开市时间
     */
    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }
}
