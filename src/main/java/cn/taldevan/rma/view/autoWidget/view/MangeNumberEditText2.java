/*
 * Builds a numeric input from a minus button, a plus button and an EditText inflated from a
 * layout, and keeps the typed text within a decimal-place limit and an optional maximum. A
 * TextWatcher on the EditText fixes bad input by replacing the text, which re-enters the watcher
 * with the corrected value, and only valid text reaches the change listener. The two buttons share
 * onClick, which changes the current value by 10 to the power of minus decimal, or by changeValue
 * when that is set, and floors the result at zero. decimal, max, step and the listener fields are
 * read on every edit, so they can be changed at any time.
 */
package cn.taldevan.rma.view.autoWidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.taldevan.rma.R;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;

public class MangeNumberEditText2 extends FrameLayout implements View.OnClickListener {
    private View view;

    /**
     * Read by the TextWatcher to limit digits after the point, by onClick to size the button
     * increment, and by setText and operate when formatting through NumberUtils.roundNum.
     */
    private int decimal = 0;//保留小数点后几位
    private ImageButton p_sub;
    private ImageButton p_add;
    private EditText p_number;
    private double max, min;

    private OnTextChangeBeforListener onTextChangeBeforListener;
    private OnTextChangeListener onTextChangeListener;
    private OnTextChangedListener onTextChangedListener;

    /**
     * Only the max clamp in the TextWatcher reads this; the button increment comes from decimal or
     * changeValue instead.
     */
    private double step = 1d;
    /**
     * Zero means the buttons use 10^-decimal as the increment, so decimal 2 gives 0.01; any other
     * value replaces that increment for both buttons.
     */
    private double changeValue = 0;

    /**
     * When set, operate may copy a non-empty hint into the field as the starting value before
     * applying a button change.
     */
    private boolean cll = false;

    private boolean canSubOrAdd = true;//是否能点击+或者-;--禁止点击

    private Context mContext;

    private boolean isAddOrSub = false;

    public double getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(double changeValue) {
        this.changeValue = changeValue;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public boolean isCanSubOrAdd() {
        return canSubOrAdd;
    }

    public void setCanSubOrAdd(boolean canSubOrAdd) {
        this.canSubOrAdd = canSubOrAdd;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through getResources.
     */
    public void setTextColor(int colorId){
        p_number.setTextColor(getResources().getColor(colorId));
    }


    public MangeNumberEditText2(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MangeNumberEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    /**
     * Only this constructor and the four-argument one read the XML attributes through init1; init
     * must run first because init1 uses p_number.
     */
    public MangeNumberEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
        init1(attrs, defStyleAttr);
    }

    public MangeNumberEditText2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
        init1(attrs, defStyleAttr);
    }

    /**
     * 初始化xml属性
     *
     * @param attrs
     * @param defStyleAttr
     */
    private void init1(AttributeSet attrs, int defStyleAttr) {

        // 获取自定义属性
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.MangeNumberEditText, defStyleAttr, 0);
        // Index 0 of the MangeNumberEditText styleable is used as the set of allowed characters
        // for a DigitsKeyListener; when the attribute is absent, the EditText keeps its own key
        // listener.
        String maxStr = typedArray.getString(0);
        if (maxStr != null) {
            p_number.setKeyListener(DigitsKeyListener.getInstance(maxStr));
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public OnTextChangeBeforListener getOnTextChangeBeforListener() {
        return onTextChangeBeforListener;
    }

    public void setOnTextChangeBeforListener(OnTextChangeBeforListener onTextChangeBeforListener) {
        this.onTextChangeBeforListener = onTextChangeBeforListener;
    }

    /**
     * 初始化方法
     */
    private void init() {

        // Inflated with no parent and then added by addView below, so the layout becomes the
        // single child of this FrameLayout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.manage_number_edittext2, null);
        p_sub = view.findViewById(R.id.p_sub);
        p_add = view.findViewById(R.id.p_add);
        p_number = view.findViewById(R.id.p_number);
        p_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires on every edit with the old text, before any checks and without regard to
                // isCallBack.
                if (onTextChangeBeforListener != null) {
                    onTextChangeBeforListener.onTextChanged(view, s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence aa, int start, int before, int count) {

                // Text that NumberUtils.isNumeric rejects is not corrected here and reaches no
                // onTextChangeListener.
                if (NumberUtils.isNumeric(aa.toString())) {
                    // A lone "-" is handled as empty text, so it skips the later checks and the
                    // listener receives "".
                    if (("-").equals(aa.toString())) {//解决输入“-”后crash
                        aa = "";
                    }
                    // With no decimals allowed, a leading point becomes "0", and any other point
                    // is removed by dropping the last character, so "12." becomes "12".
                    if (decimal == 0 ) {
                        if (aa.toString().startsWith(".")) {
                            p_number.setText("0");
                            p_number.setSelection(p_number.getText().toString().length());
                            return;
                        } else if (aa.toString().contains(".")) {
                            //不允许输入小数点
                            p_number.setText(aa.toString().substring(0, aa.toString().length() - 1));
                            p_number.setSelection(p_number.getText().toString().length());
                            return;
                        }
                    }
                    // Reached only when decimals are allowed, so a leading point is completed to
                    // "0." instead.
                    if (aa.toString().startsWith(".")) {
                        p_number.setText("0.");
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    }

                    if (aa.toString().contains("..")) {
                        p_number.setText(aa.toString().substring(0, aa.toString().length() - 1));
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    }
                    // Catches a second point typed at the end: for "1.2." the first point is at
                    // index 1, not 3, so the text is cut back to "1.2".
                    if (aa.toString().endsWith(".")) {
                        if (aa.toString().indexOf(".") != aa.toString().length() - 1) {//解决第一位输入点的时候错误输入两个小数点冲突
                            p_number.setText(aa.toString().substring(0, aa.toString().length() - 1));
                            p_number.setSelection(p_number.getText().toString().length());
                            return;
                        }

                    }
                    // Counts the characters after the first point, so with decimal 2, "3.456" has
                    // 5 - 1 - 1 = 3 > 2 and is cut back to "3.45".
                    int length = aa.toString().indexOf(".");
                    //保留几位小数
                    if (length != -1) {
                        if (aa.toString().length() - length - 1 > decimal) {
                            p_number.setText(aa.toString().substring(0, aa.toString().length() - 1));
                            p_number.setSelection(p_number.getText().toString().length());
                            return;
                        }
                    }

                    //最大设置，当输入大于最大值的时候恢复输入最大值
                    if (max != 0) {
                        if (!"".equals(aa.toString())) {
                            // A max of 0 turns this limit off; a larger value replaces the text
                            // with max cast to int, so max 10.5 with step 1 gives "10".
                            double value = Double.parseDouble(aa.toString());
                            if (value > max) {
                                int al = (int) (max / step * step);
                                p_number.setText(String.valueOf(al));
                                p_number.setSelection(p_number.getText().toString().length());
                                return;
                            }
                        }
                    }

                    if (onTextChangeListener != null) {
                        // A false isCallBack skips exactly one notification and then re-arms
                        // itself; it is only checked while a listener is set.
                        if (isCallBack) {
                            onTextChangeListener.onTextChange(view, aa.toString());
                        } else {
                            isCallBack = true;
                        }
                    }

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangedListener != null) {
                    // Works like isCallBack above, but for the afterTextChanged notification,
                    // which runs for any text, numeric or not.
                    if (isAfterCallBack) {
                        onTextChangedListener.onTextChanged(view, s.toString());
                    } else {
                        isAfterCallBack = true;
                    }
                }
            }
        });
        addView(view);
        p_sub.setOnClickListener(this);
        p_add.setOnClickListener(this);
    }

    boolean isCallBack = true;

    boolean isAfterCallBack = true;

    /**
     * 设置文本 回调不响应监听事件
     *
     * @param str
     */
    public void setTextWithOnTextChangeBack(String str) {
        // The flags are cleared only after setText returns, so the skip applies to the next text
        // change that reaches each check.
        setText(str);
        isCallBack = false;
        isAfterCallBack = false;
    }

    @Override
    public void onClick(View v) {
        // When canSubOrAdd is false, the buttons do nothing, and onOperate is not called.
        if (isCanSubOrAdd()) {
                if (onOperateListener != null) {
                    onOperateListener.onOperate();
                }
                // For example, decimal 1 gives 0.1, and the minus button sends -0.1 to operate.
                double changex = Math.pow(10, -decimal);

                if (changeValue != 0) {
                    changex = changeValue;
                }

                switch (v.getId()) {
                    case R.id.p_add:
                        operate(changex);
                        break;
                    case R.id.p_sub:
                        operate(-changex);
                        break;
                    default:
                        break;
                }

        }
    }


    private OnOperateListener onOperateListener;

    public interface OnOperateListener{
        void onOperate();
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    /**
     * @param change 运算法 +-
     */
    private void operate(double change) {
        String num = p_number.getText().toString().trim();

        // Setting "0" here re-enters the TextWatcher, but the checks below still use the empty
        // local copy in num.
        if (num.isEmpty()) {
            p_number.setText("0");
        }

        if (NumberUtils.isNumeric(num)) {

            if (num.equals("")) {

                if (p_number.getHint() != null) {
                    // With cll set, the hint becomes the value, and operate calls itself once to
                    // apply the same change to it.
                    if (!p_number.getHint().toString().equals("") && isCll()) {
                        p_number.setText(p_number.getHint().toString());

                        operate(change);
                    } else {
                        p_number.setText(String.valueOf(0));
                    }
                }

            } else {
                double num1 = Double.parseDouble(num);

                // A negative value is reset to 0 instead of being changed, and a result that is
                // not above 0 also becomes "0", so the buttons never produce a negative value.
                if (num1 < 0) {
                    p_number.setText(String.valueOf(0));
                } else {
                    num1 = num1 + change;

                    if (num1 > 0) {

                        // For example, "1.5" with decimal 1 and the minus button gives 1.4,
                        // formatted by NumberUtils.roundNum with the decimal setting.
                        p_number.setText(NumberUtils.roundNum(String.valueOf(num1), decimal));
                    } else {
                        p_number.setText("0");
                    }
                }
            }
        }
        // Moves the cursor to the end after any change made by the buttons.
        p_number.setSelection(p_number.getText().toString().length());
    }

    /**
     * 获得文本
     *
     * @return
     */
    public String getText() {
        // p_number can be replaced or nulled through setP_number, so it is looked up again from
        // the inflated view.
        if (p_number == null) {
            p_number = view.findViewById(R.id.p_number);
        }
        return p_number.getText().toString().trim();
    }

    /**
     * 给文本框赋值
     *
     * @param text
     */
    public void setText(String text) {
        if (p_number == null) {
            p_number = view.findViewById(R.id.p_number);
        }

        if (text == null) text = "";

        // "--" is treated as zero; numeric text is formatted to the decimal setting, and all other
        // text is set as given, where the TextWatcher then checks it.
        if(text.equals("--")) text = "0";

        if (NumberUtils.isNumeric(text)) {
            p_number.setText(NumberUtils.roundNum(text, decimal));
        } else {
            p_number.setText(text);
        }
    }

    public boolean isTextEmpty() {
        if (p_number == null) {
            return true;
        }
        // The checks for "" and "null" come first, so the parse only runs on other text, and any
        // other non-numeric text throws NumberFormatException.
        return p_number.getText().toString().trim().equals("") || p_number.getText().toString().trim().equals("null") || Double.parseDouble(p_number.getText().toString().trim()) == 0;
    }

    public void setSelect(int length) {
        int i = length;

        // Clamps the requested cursor position to the length of the trimmed text.
        if (p_number.getText().toString().trim().length() < i) {
            i = p_number.getText().toString().trim().length();
        }

        p_number.setSelection(i);
    }

    /**
     * hint 文本
     *
     * @param text
     */
    public void setHintText(String text) {
        p_number.setHint(text);
    }

    /**
     * 设置是否可以编辑
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled state to the field and both buttons, so typing and clicking are
        // blocked together.
        super.setEnabled(enabled);
        p_number.setEnabled(enabled);
        p_sub.setEnabled(enabled);
        p_add.setEnabled(enabled);
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /**
     * Sets the upper limit from its text (empty means none) and the step of the +/- buttons.
     */
    public void setMaxValue(String maxValue, double step) {
        // A null or empty string sets max to 0, which the TextWatcher treats as no limit.
        setMax(maxValue == null || maxValue.isEmpty() ? 0 : Double.parseDouble(maxValue));
        setStep(step);
    }

    public interface OnTextChangedListener {
        void onTextChanged(View view, String aa);
    }

    public interface OnTextChangeBeforListener {
        void onTextChanged(View view, String aa);
    }

    public interface OnTextChangeListener {
        void onTextChange(View view, String number);
    }

    public OnTextChangedListener getOnTextChangedListener() {
        return onTextChangedListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public boolean isCll() {
        return cll;
    }

    public void setCll(boolean cll) {
        this.cll = cll;
    }

    public EditText getP_number() {
        return p_number;
    }

    /**
     * Changes only this reference; the TextWatcher and click handling stay on the EditText
     * inflated in init.
     */
    public void setP_number(EditText p_number) {
        this.p_number = p_number;
    }
}
