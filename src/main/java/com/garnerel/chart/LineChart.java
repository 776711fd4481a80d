/*
 * Draws one or more polylines from LineEntity series on the grid of GridChart, showing a window of
 * maxPointNum points that begins at startIndex. Series passed to setLineData are staged in
 * newLineData, and each onDraw first copies them into lineData, then corrects startIndex, widens
 * minValue/maxValue over the window and rebuilds the X-axis labels before the base class draws and
 * calls drawLines. Pinch and drag gestures, local or forwarded from linked charts through
 * notifyEvent, change maxPointNum or startIndex and trigger a redraw. minValue and maxValue are
 * shared by the range scan, both Y-axis title builders and the pixel mapping in drawLines.
 */
package com.garnerel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 */
public class LineChart extends GridChart {
    private static final String TAG = LineChart.class.getSimpleName();

    /**最大的点的数量*/
    private int maxPointNum;
    /**最小值*/
    private double minValue = Double.MAX_VALUE;
    /**最大值*/
    private double maxValue;
    /**折线数据*/
    private List<LineEntity> lineData;
    /**用户传入的线段数据*/
    private List<LineEntity> newLineData;
    private String lastPrice;
    /**
     * Point index at which drawLines stops a series; with the default 0 every series stops after
     * its first point, so it must be set before more than one point is drawn.
     */
    private int datasNum;

    public void setDatasNum(int datasNum) {
        this.datasNum = datasNum;
    }

    public int getDatasNum() {
        return datasNum;
    }

    public LineChart(Context context) {
        super(context);
        initDatas();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDatas();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDatas();
    }

    /**显示数据的起始下标*/
    private int startIndex = 0;
    /**
     * Set by setLineData and cleared by updateLineData, so staged series replace the drawn ones
     * only once per change.
     */
    private boolean isChangeLineData = false;
    /**
     * A non-empty value turns off pinch zoom in onScale.
     */
    private String tasLastPrice = "";

    @Override
    public String getTasLastPrice() {
        return tasLastPrice;
    }

    @Override
    public void setTasLastPrice(String tasLastPrice) {
        this.tasLastPrice = tasLastPrice;
        super.setTasLastPrice(tasLastPrice);
    }

    private void initDatas() {
        setCan_move(true);
    }

    /**
     * The order matters: the new series must be in place before the range is scanned, and
     * initMaxAndMin may clamp startIndex, which initAxisX then uses for its labels.
     */
    protected void onUpdate(){
        updateLineData();
        checkMember();
        initMaxAndMin();
        initAxisX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshes the series, the window and the axis labels before the base class draws.
        onUpdate();
        super.onDraw(canvas);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        if(lineData!=null){
            drawLines(canvas);
        }
    }

    /**
     * Only widens the current range: it never resets minValue or maxValue itself, so values from
     * earlier draws persist unless setMinValue/setMaxValue are called.
     */
    protected void initMaxAndMin(){
        if(this.lineData!=null){
            for(int i=0;i<this.lineData.size();i++){
                LineEntity line = this.lineData.get(i);
                if(line.isDisplay()){
                    List<Double> data = line.getLineData();
                    if(data!=null){
                        // t is the last start index that still fills a whole window; e.g. 100
                        // points with maxPointNum 40 gives t = 60, so a startIndex of 75 becomes
                        // 60. When the series fits in one window (t <= 0), nothing is clamped.
                        int t = data.size()-getMaxPointNum();
                        if(this.startIndex>t&&t>0){
                            this.startIndex = t;
                        }
                        for(int j=this.startIndex;j>=0&&j<data.size()&&j<this.startIndex+getMaxPointNum();j++){
                            // Values pass through float, so the range is compared at float
                            // precision.
                            Double value = (double)data.get(j).floatValue();
                            if(value>this.maxValue){
                                this.maxValue = value;
                            }
                            // Only positive values can lower the minimum; if none are positive,
                            // minValue keeps its previous value (Double.MAX_VALUE at first).
                            if(value<this.minValue&&value>0){
                                this.minValue = value;
                            }
                        }
                        // A flat window would give a zero range and divide by zero in the y
                        // mapping; e.g. 10 becomes the range 9.5 to 10.5.
                        if(minValue==maxValue)
                        {
                            minValue = minValue*0.95;
                            maxValue = maxValue*1.05;
                        }
                    }
                }
            }
        }
    }

    /**
     * Labels come from the first series' times, one per longitude plus the last visible point;
     * e.g. 40 points and 4 longitudes give offsets 0, 10, 20, 30 and then 39 from startIndex.
     * Offsets past the data are skipped, and an empty list is still passed on.
     */
    protected void initAxisX(){
        List<String> data = new ArrayList<>();
        if(lineData!=null&&lineData.size()>0){
            List<String> dataTemp = lineData.get(0).getLineTime();
            if(dataTemp!=null){
                float step = getMaxPointNum()/getLongitudeNum();
                for(int i=0;i<getLongitudeNum();i++){
                    int step_i = (int) Math.floor(i*step);
                    if(step_i>getMaxPointNum()-1){
                        step_i = getMaxPointNum()-1;
                    }
                    if((startIndex +step_i) < dataTemp.size() && (startIndex + step_i) >= 0){
                        data.add(dataTemp.get(startIndex +step_i));
                    }
                }

                int index = startIndex +getMaxPointNum()-1;
                if(index<dataTemp.size()&& index>=0){
                    data.add(dataTemp.get(index));
                }
            }
        }
        super.setAxisXTitles(data);
    }

    protected void initAxisY(){
        List<String> data = new ArrayList<>();
        // Label step is the range split into getLatitudeNum equal parts.
        double geShu = (maxValue - minValue)*10000/ getLatitudeNum()/10000;
        double digitsNum = Math.pow(10,-getDecimalNum());
        // The step is never smaller than one unit of the last shown decimal, e.g. 0.01 for two
        // decimals.
        geShu = geShu<digitsNum?digitsNum:geShu;
        for(int i=0;i<getLatitudeNum();i++){
            String temp = getNumberFormat().format(minValue+geShu*i);
            // Left-pads with spaces to getAxisYMaxTitleLength so the labels line up on the right.
            if(temp.length()<super.getAxisYMaxTitleLength()){
                while(temp.length()<super.getAxisYMaxTitleLength()){
                    temp = new String(" ")+temp;
                }
            }
            data.add(temp);
        }
        double t = minValue+geShu* getLatitudeNum();
        // The top label is min plus step times the latitude count, and maxValue is raised to
        // match; e.g. min 1.00, max 1.01, 4 latitudes, 2 decimals: the step 0.0025 is raised to
        // 0.01, so maxValue becomes 1.04.
        maxValue = t>maxValue?t:maxValue;
        String temp = getNumberFormat().format(maxValue);
        if(temp.length()<super.getAxisYMaxTitleLength()){
            while(temp.length()<super.getAxisYMaxTitleLength()){
                temp = new String(" ")+temp;
            }
        }
        data.add(temp);
        super.setAxisYTitles(data);

        // Label width plus 10 px is measured; if the widest label needs more than the margin last
        // shared between charts, the left margin grows and event 0 asks linked charts to match it
        // through changeMarginLeft.
        if(super.isDisplayAxisYTitle() && super.getAxisYTitles()!=null){
            int length = super.getAxisYTitles().size();
            Paint p5 = new Paint();
            p5.setTextSize(super.getLatitudeFontSize());
            float maxWidth = 0;
            float width = 0;
            for(int i=0;i<length;i++){
                width = p5.measureText(super.getAxisYTitles().get(i))+10;
                if(width>maxWidth){
                    maxWidth = width;
                }
            }
            if(maxWidth>super.getNotifyAxisMarginLeft()){
                super.setAxisMarginLeft(maxWidth);
                super.notifyEventAll(0,this);
            }
        }
    }

    /**最新一笔价格提示初始化*/
    public void initAxisY(String chicangType, String lastPrice, String deicmal) {
        double kaichang = 0;
        kaichang = Double.parseDouble(chicangType);
        setTasLastPrice(MathUtil.roundNum(lastPrice,Integer.parseInt(deicmal)));
        List<String> data = new ArrayList<>();
        if (this.getMaxValue() > 0) {
            double geShu;
            /**以开仓价为中心 上次高点距离中心的间隔= 上次低点距离中心的间隔*/
            if (Math.abs(kaichang - this.getMaxValue()) >= Math.abs(kaichang - this.getMinValue())) {
                this.setMinValue(Math.abs(kaichang - (this.getMaxValue() - kaichang)));
                geShu = (this.getMaxValue() - kaichang) / (this.getLatitudeNum() / 2);
            } else {
                if (kaichang <= this.getMaxValue()) {
                    this.setMaxValue(Math.abs(this.getMinValue() + kaichang - kaichang));
                    geShu = Math.abs(this.getMinValue() - kaichang) / (this.getLatitudeNum() / 2);
                } else {
                    // Worked example: center 10, min 7, max 9, so the center is above max; max
                    // becomes 13, and with 4 latitudes the step is 3 / 2 = 1.5, giving 7, 8.5, 10,
                    // 11.5 and a top of 13.
                    this.setMaxValue(Math.abs(kaichang - this.getMinValue() + kaichang));
                    geShu = Math.abs(this.getMinValue() - kaichang) / (this.getLatitudeNum() / 2);
                }
            }
            for (int i = 0; i < this.getLatitudeNum(); i++) {
                String temp = getNumberFormat().format(this.getMinValue() + geShu * i);
                if (temp.length() < super.getAxisYMaxTitleLength()) {
                    while (temp.length() < super.getAxisYMaxTitleLength()) {
                        temp = new String(" ") + temp;
                    }
                }
                // Labels are padded first and then rounded to deicmal digits by MathUtil.roundNum.
                data.add(MathUtil.roundNum(temp,Integer.parseInt(deicmal)));
            }
            double t = minValue + geShu * this.getLatitudeNum();
            maxValue = t > maxValue ? t : maxValue;
            String temp = getNumberFormat().format(maxValue);
            if (temp.length() < super.getAxisYMaxTitleLength()) {
                while (temp.length() < super.getAxisYMaxTitleLength()) {
                    temp = new String(" ") + temp;
                }
            }
            data.add(MathUtil.roundNum(temp,Integer.parseInt(deicmal)));
            super.setAxisYTitles(data);

            if (super.isDisplayAxisYTitle() && super.getAxisYTitles() != null) {
                int length = super.getAxisYTitles().size();
                Paint p5 = new Paint();
                p5.setTextSize(super.getLatitudeFontSize());
                float maxWidth = 0;
                float width = 0;
                for (int i = 0; i < length; i++) {
                    width = p5.measureText(super.getAxisYTitles().get(i)) + 10;
                    if (width > maxWidth) {
                        maxWidth = width;
                    }
                }
                if (maxWidth > super.getNotifyAxisMarginLeft()) {
                    super.setAxisMarginLeft(maxWidth);
                    super.notifyEventAll(0, this);
                }
            }
        }
    }

    @Override
    public int getAxisXPos(Object value){
        float step = Float.valueOf(super.getAxisXGraduate(value));
        int index = (int) Math.floor(step*(this.maxPointNum-1));
        if(index>=this.maxPointNum){
            index = this.maxPointNum-1;
        }else if(index<0){
            index = 0;
        }
        return index+getStartIndex();
    }

    @Override
    public String getAxisXValue(Object value){
        int pos = getAxisXPos(value);
        String rs = "";
        if(lineData.size()>0){
            List<String> data = lineData.get(0).getLineTime();
            if(pos<data.size()){
                rs = data.get(pos);
            }else{
                rs = "";
            }
        }else{
            rs = "0";
        }
        return rs;
    }

    @Override
    public String getAxisYGraduate(Object value){
        float step = Float.valueOf(super.getAxisYGraduate(value));
        double num = (double)step*(maxValue - minValue)+minValue;
        return getNumberFormat().format(num);
    }

    /**
     * Points are spaced getItemWidth apart from x = 2, and each series' first visible point is
     * only remembered, so segments join consecutive points.
     */
    protected void drawLines(Canvas canvas){
        float barWidth = getItemWidth();
        PointF beforePoint = null;
        for(int i=0;i<lineData.size();i++){
            LineEntity line = lineData.get(i);
            if(line.isDisplay()) {
                beforePoint = null;
                Paint p = new Paint();
                p.setColor(line.getLineColor());
                p.setAntiAlias(true);
                p.setStrokeWidth(2f);

                List<Double> data = line.getLineData();
                float start_x = 2;
                if(data!=null){
                    int t = data.size()-getMaxPointNum();
                    if(this.startIndex>t&&t>0){
                        this.startIndex = t;
                    }
                    for(int j=this.startIndex;j>=0&&j<data.size()&&j<this.startIndex+getMaxPointNum();j++){
                        float value = data.get(j).floatValue();
                        // The 10000000, 10000 and 1000 factors cancel out, so y = top margin + (1
                        // − (value − min)/(max − min)) × (height − bottom margin − 2 × top
                        // margin); max maps to the top margin and min to the bottom of that span.
                        float start_y = this.getAxisMarginTop() + (float)((1-(value - this.getMinValue())*10000000/((this.getMaxValue()-this.getMinValue())*10000)/1000)*(this.getHeight()- this.getAxisMarginBottom() - this.getAxisMarginTop()*2));
                        /**不画第一个*/
                        if(j>this.startIndex) {
                            canvas.drawLine(beforePoint.x, beforePoint.y, start_x, start_y, p);

                        }
                        beforePoint = new PointF(start_x, start_y);
                        start_x += barWidth;
                        // Once j reaches datasNum − 2, the x extent reached so far is reported to
                        // the base class and the series ends.
                        if (j >= datasNum - 2) {
                            super.setMaxDatasLength((int) start_x);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 放大图表，减少显示条数
     */
    @Override
    protected boolean zoomIn() {
        // Each step shows 3 fewer points, never fewer than 10; at 10 it returns false so nothing
        // redraws.
        boolean can_zoom = false;
        if(maxPointNum>10){
            can_zoom = true;
            maxPointNum= Math.max(10, maxPointNum -3);
        }
        return can_zoom;
    }

    @Override
    protected boolean zoomOut() {
        // Each step shows 3 more points while the first series has more than 3 points beyond the
        // window; the step is undone if the points would be under 2 px apart. An empty lineData
        // throws here, and both callers catch it.
        boolean can_zoom = false;
        LineEntity line = lineData.get(0);
        if(line!=null && maxPointNum < line.getLineData().size()-3){
            can_zoom = true;
            maxPointNum= maxPointNum +3;
            float item_width = getItemWidth();
            if(item_width<2){
                maxPointNum = maxPointNum -3;
                can_zoom = false;
            }
        }
        return can_zoom;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        try{
            if(!"".equals(tasLastPrice))
                return false;
            if(zoomChart(detector)){
                super.invalidate();
                super.notifyEventAll(1,this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean zoomChart(ScaleGestureDetector detector){
        // A 5 px dead band ignores small span changes; a shrinking span (fingers closing) shows
        // more points.
        float xSpan = detector.getPreviousSpan();
        float current_xSpan =	detector.getCurrentSpan();
        boolean can_zoom = false;
        if(xSpan > current_xSpan+5){//zoom out
            can_zoom = zoomOut();
        }
        else if(xSpan < current_xSpan-5){//zoom in
            can_zoom = zoomIn();
        }
        return can_zoom;
    }

    @Override
    public void notifyEvent(int type,GridChart notifyComponent){
        switch (type){
            // Event 0 comes from a drag in a linked chart: the window moves by its touch distance
            // and that chart's left margin is adopted and stored as the shared margin.
            case 0:
                try{
                    float touchDistanceX = notifyComponent.getTouchDistanceX();
                    moveChart(touchDistanceX);
                    changeMarginLeft(notifyComponent.getAxisMarginLeft());
                    setNotifyAxisMarginLeft(notifyComponent.getAxisMarginLeft());
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                // Event 1 repeats the sender's zoom; nothing is invalidated here, so the change
                // appears on the next draw.
                try{
                    zoomChart(notifyComponent.getScaleGestureDetector());
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            default:break;
        }
    }

    /**
     * Adopts the other chart's margin only when this chart's widest label (plus 10 px) fits inside
     * it and it differs from the current one. Axis Y titles must already exist when titles are
     * shown.
     */
    private void changeMarginLeft(float marginLeft) {
        if(super.isDisplayAxisYTitle()){
            int length = super.getAxisYTitles().size();
            Paint p5 = new Paint();
            p5.setTextSize(super.getLatitudeFontSize());
            float maxWidth = 0;
            float width = 0;
            for(int i=0;i<length;i++){
                width = p5.measureText(super.getAxisYTitles().get(i))+10;
                if(width>maxWidth){
                    maxWidth = width;
                }
            }
            if(maxWidth<marginLeft && marginLeft != super.getAxisMarginLeft()){
                super.setAxisMarginLeft(marginLeft);
                super.invalidate();
            }
        }
    }

    private boolean moveChart(float touchDistanceX){
        // Pixels become whole points by rounding; e.g. 25 px at 10 px per point moves 3 points. A
        // move that would pass the last full window is dropped, and a negative start is clamped to
        // 0. Any non-zero move returns true and redraws, even if startIndex did not change.
        int item = Math.round(touchDistanceX/getItemWidth());
        boolean can_zoom = false;
        int size = getSize();
        if(item!=0){
            can_zoom = true;
            int next = getStartIndex() +item;
            if(next<=size-getMaxPointNum()){
                setStartIndex(next);
            }
            if(getStartIndex()<0){
                setStartIndex(0);
            }
            super.invalidate();
        }
        return can_zoom;
    }

    @Override
    protected float getItemWidth(){
        // Usable width minus 4 px, split over maxPointNum − 1 gaps; e.g. width 400 with margins 50
        // and 10 and 41 points gives 336 / 40 = 8.4 px.
        return (super.getWidth()-super.getAxisMarginLeft()-super.getAxisMarginRight()-4)/(getMaxPointNum() -1);
    }

    /**
     * Leaves lineData non-null, and copies the staged series only when setLineData has flagged a
     * change.
     */
    public void updateLineData(){
        if(lineData==null){
            lineData = new ArrayList<LineEntity>();
        }
        if(isChangeLineData){
            isChangeLineData = false;
            if(newLineData!=null) {
                lineData.clear();
                lineData.addAll(newLineData);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    /**
     * Returns the staged list; edits to it reach the drawn series only after a later setLineData
     * sets the change flag.
     */
    public List<LineEntity> getLineData() {
        if(newLineData==null){
            newLineData = new ArrayList<LineEntity>();
        }
        return newLineData;
    }

    public void setLineData(List<LineEntity> data) {
        if(newLineData==null){
            newLineData = new ArrayList<LineEntity>();
        }
        // Copying first lets the caller pass the list returned by getLineData, which the clear
        // below would otherwise empty. A null list makes the ArrayList constructor throw.
        List<LineEntity> copy = new ArrayList<LineEntity>(data);
        newLineData.clear();
        newLineData.addAll(copy);
        isChangeLineData = true;
    }

    public int getMaxPointNum() {
        return maxPointNum;
    }

    public void setMaxPointNum(int maxPointNum) {
        this.maxPointNum = maxPointNum;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * 获取时间轴总数
     */
    private int getSize(){
        int size = 0;
        if(lineData!=null&&lineData.size()>0){
            LineEntity temp = lineData.get(0);
            if(temp!=null&&temp.isDisplay()){
                List<Double> data = temp.getLineData();
                if(data!=null){
                    size = data.size();
                }
            }
        }
        return size;
    }

    /**
     * 检查成员变量的正确性
     */
    private void checkMember(){
        int size = getSize();
        if(startIndex <0 && size>0){
            int temp = size - getMaxPointNum();
            if(temp>0){
                setStartIndex(temp);
            }else{
                setStartIndex(0);
                setMaxPointNum(size);
            }
        }
    }

    public String getLastPrice() {
        return lastPrice;
    }

    /**
     * Also sets the tas price, so a non-empty last price turns off pinch zoom.
     */
    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
        setTasLastPrice(lastPrice);
    }
}
