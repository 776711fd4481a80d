/*
 * A numeric input widget that places a minus button, a plus button and an EditText, inflated from
 * a layout, inside a FrameLayout, and keeps typed text within a decimal precision and optional
 * min/max limits. A TextWatcher on the EditText rewrites bad text (a leading dot, repeated dots,
 * too many decimals, out-of-range values) and returns before the change listener runs. Each
 * rewrite goes through setText and so fires the watcher again. Button clicks go through onClick to
 * operate, which adds or subtracts an increment and writes the result back, so the same watcher
 * checks apply. The isCallBack and isAfterCallBack flags let setTextWithOnTextChangeBack skip one
 * round of listener callbacks.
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

public class MangeNumberEditText3 extends FrameLayout implements View.OnClickListener {
    private View view;

    private ImageButton p_sub, p_add;
    private EditText p_number;

    /**
     * Also sets the default button increment, 10^-decimal: decimal 2 gives 0.01 per click.
     */
    private int decimal = 2;        // 输入框精度
    /**
     * Used only when a typed value exceeds max or falls below min, to compute the clamped
     * replacement.
     */
    private double step = 1;        // 输入框步进，用于超出最大/最小值时取整
    /**
     * Zero means the button increment comes from decimal instead.
     */
    private double changeValue = 0;    //点击按钮时,改变的值(不是EditText内容)
    private boolean useHintWhenEmpty = false; // 当值为空时是否使用hint值进行加减运算
    private boolean canSubOrAdd = true;

    /**
     * A value of 0 disables that bound, because the watcher checks max != 0 and min != 0 before
     * comparing.
     */
    private double min, max;

    private boolean isAddOrSub = false;

    private OnTextChangeListener onTextChangeListener;
    private OnTextChangeBeforListener onTextChangeBeforListener;
    private OnTextChangedListener onTextChangedListener;

    /**
     * One-shot suppression flags. Each is reset to true only when its callback would have fired
     * with a listener registered.
     */
    boolean isCallBack = true, isAfterCallBack = true;

    private Context mContext;

    public MangeNumberEditText3(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MangeNumberEditText3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Only this constructor and the four-argument one call init1, so the attribute-defined allowed
     * characters apply only to views built through them. init must run first because init1
     * configures the EditText it creates.
     */
    public MangeNumberEditText3(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        init1(attrs, defStyleAttr);
    }

    public MangeNumberEditText3(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
        init1(attrs, defStyleAttr);
    }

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
     * @Title:读取自定义属性，设置输入框允许的字符
     */
    private void init1(AttributeSet attrs, int defStyle) {
        // Index 0 is the first attribute of the MangeNumberEditText styleable. When it is set, its
        // characters become the only ones the EditText accepts. recycle returns the TypedArray to
        // the framework.
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.MangeNumberEditText, defStyle, 0);
        CharSequence text = a.getString(0);
        if (text != null) {
            this.p_number.setKeyListener(DigitsKeyListener.getInstance(text.toString()));
        }
        a.recycle();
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

    private void init() {
        // Inflated without a parent and then added with addView, so the layout root becomes the
        // FrameLayout's only child.
        view = LayoutInflater.from(getContext()).inflate(R.layout.manage_number_edittext3, null);
        p_sub = view.findViewById(R.id.p_sub);
        p_add = view.findViewById(R.id.p_add);
        p_number = view.findViewById(R.id.p_number);
        p_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onTextChangeBeforListener != null) {
                    // Receives the text as it was before the edit.
                    onTextChangeBeforListener.onTextChanged(view, s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // All checks below run only for text NumberUtils.isNumeric accepts. Other text
                // never reaches onTextChangeListener from here.
                if (NumberUtils.isNumeric(sequence.toString())) {
                    // With no decimals allowed, a leading dot becomes "0", and any other dot is
                    // removed by dropping the last character: "12." becomes "12".
                    if (decimal == 0) {
                        if (sequence.toString().startsWith(".")) {
                            // Each early return keeps the rejected text from reaching the
                            // listener. The setText call re-enters this method with the corrected
                            // text.
                            p_number.setText("0");
                            p_number.setSelection(p_number.getText().toString().length());
                            return;
                        } else if (sequence.toString().contains(".")) {
                            p_number.setText(sequence.toString().substring(0, sequence.toString().length() - 1));
                            p_number.setSelection(p_number.getText().toString().length());
                            return;
                        }
                    }
                    // A leading dot is replaced wholesale, so ".5" becomes "0.".
                    if (sequence.toString().startsWith(".")) {
                        p_number.setText("0.");
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    } else if (sequence.toString().contains("..")) {
                        p_number.setText(sequence.toString().substring(0, sequence.toString().length() - 1));
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    } else if (sequence.toString().endsWith(".") && sequence.toString().indexOf(".") != sequence.toString().length() - 1) {
                        p_number.setText(sequence.toString().substring(0, sequence.toString().length() - 1));
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    }
                    int i = sequence.toString().indexOf(".");
                    // Too many fraction digits: with decimal 2, "3.456" has i = 1 and 5 - 1 - 1 =
                    // 3 > 2, so it becomes "3.45".
                    if (i != -1 && sequence.toString().length() - i - 1 > decimal) {
                        p_number.setText(sequence.toString().substring(0, sequence.toString().length() - 1));
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    }

                    if (max != 0 && !"".equals(sequence.toString()) && Double.parseDouble(sequence.toString()) > max) {
                        // The clamp is cast to int, so any fraction is cut off: max 99.5 with step
                        // 1 writes "99".
                        int tmpMax = (int) (max / step * step);
                        p_number.setText(String.valueOf(tmpMax));
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    } else if (min != 0 && !"".equals(sequence.toString()) && Double.parseDouble(sequence.toString()) < min) {
                        // Rounded up instead: min 2.5 with step 1 writes "3".
                        int tmpMin = (int) Math.ceil(min / step * step);
                        p_number.setText(String.valueOf(tmpMin));
                        p_number.setSelection(p_number.getText().toString().length());
                        return;
                    }

                    // Only text that passed every check above is reported here, unless this change
                    // was marked to be skipped.
                    if (onTextChangeListener != null) {
                        if (isCallBack) {
                            onTextChangeListener.onTextChange(view, sequence.toString());
                        } else {
                            isCallBack = true;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike onTextChangeListener, this fires for every change, including rejected
                // text that is about to be rewritten.
                if (onTextChangedListener != null) {
                    if (isAfterCallBack) {
                        onTextChangedListener.onTextChanged(view, s.toString());
                    } else {
                        isAfterCallBack = true;
                    }
                }
            }
        });
        this.addView(view);

        p_sub.setOnClickListener(this);
        p_add.setOnClickListener(this);
    }

    /**
     * 设置值，并跳过此次设置引起的OnTextChange及afterTextChanged回调
     */
    public void setTextWithOnTextChangeBack(String text) {
        // Both flags are cleared before setText because EditText fires its watcher synchronously
        // inside setText.
        isCallBack = false;
        isAfterCallBack = false;
        setText(text);
    }

    @Override
    public void onClick(View view) {
        if (isCanSubOrAdd()) {
            if (onOperateListener != null) {
                // Called before the value changes, and only while add/sub is enabled.
                onOperateListener.onOperate();
            }

            // When changeValue is nonzero it replaces the default: changeValue 5 makes each click
            // add or subtract 5 whatever decimal is.
            double modeValue = Math.pow(10, -decimal);
            if (this.changeValue != 0) {
                modeValue = this.changeValue;
            }
            switch (view.getId()) {
                case R.id.p_add:
                    operate(modeValue);
                    break;
                case R.id.p_sub:
                    operate(-modeValue);
                    break;
            }
        }
    }

    private OnOperateListener onOperateListener;

    public interface OnOperateListener {
        void onOperate();
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public interface OnTextChangeBeforListener {
        public void onTextChanged(View v, String price);
    }

    public interface OnTextChangeListener {
        public void onTextChange(View v, String price);
    }

    public interface OnTextChangedListener {
        public void onTextChanged(View v, String price);
    }

    private void operate(double modeValue) {
        // The trimmed text is read once. The empty check below writes "0" to the field, but
        // etValue keeps the empty string for the branches that follow.
        String etValue = p_number.getText().toString().trim();
        if (etValue.isEmpty()) {
            p_number.setText("0");
        }
        if (NumberUtils.isNumeric(etValue)) {
            if (etValue.equals("")) {
                if (this.p_number.getHint() != null) {
                    // When the hint is non-empty and isCll is true, the hint is copied into the
                    // field and operate recurses once with the same increment, now reading the
                    // hint as the current value.
                    if (!this.p_number.getHint().toString().equals("") && isCll()) {
                        this.p_number.setText(this.p_number.getHint().toString());
                        operate(modeValue);
                    } else {
                        this.p_number.setText(String.valueOf(0));
                    }
                }
            } else {
                double etValueDoubleValue = Double.parseDouble(etValue);
                // String.valueOf of a double sum can carry binary error digits (0.1 + 0.2 gives
                // 0.30000000000000004), so the result is passed through roundNum with decimal.
                String tmp = String.valueOf(etValueDoubleValue + modeValue);
                // This setText goes through the TextWatcher, so min, max and precision also limit
                // button changes.
                p_number.setText(NumberUtils.roundNum(tmp, decimal));
            }
        }
        // Moves the caret to the end after any rewrite.
        p_number.setSelection(p_number.getText().toString().length());
    }

    public String getText() {
        // Looks the field up again if the reference was cleared, for example by setP_number(null).
        if (p_number == null) {
            p_number = (EditText) view.findViewById(R.id.p_number);
        }
        return p_number.getText().toString().trim();
    }

    public void setText(String text) {
        if (p_number == null) {
            p_number = (EditText) view.findViewById(R.id.p_number);
        }
        if (text == null) {
            text = "";
        }
        // The placeholder "--" is shown as 0.
        if (text.equals("--")) {
            text = "0";
        }
        // Numeric text is rounded to decimal places before display. Other text is written
        // unchanged, and the watcher then skips validation.
        if (NumberUtils.isNumeric(text)) {
            p_number.setText(NumberUtils.roundNum(text, decimal));
        } else {
            p_number.setText(text);
        }
    }

    /**
     * @return boolean
     * @Title:文本框内容为空或为0
     */
    public boolean isTextEmpty() {
        // Returns true for a missing field, blank text, the literal "null", or any numeric value
        // equal to zero such as "0.00".
        if (p_number == null || (p_number.getText().toString().trim().equals("")
                || p_number.getText().toString().trim().equals("null")
                || (NumberUtils.isNumeric(p_number.getText().toString().trim())
                && Double.parseDouble(p_number.getText().toString().trim()) == 0))) {
            return true;
        }
        return false;
    }

    /**
     * @Title:设置光标位置
     */
    public void setSelect(int n) {
        int length = 0;
        // Clamps the caret to the trimmed text length: with text "12" and n 5, the caret goes to
        // 2.
        if (p_number.getText().toString().trim().length() < n) {
            length = p_number.getText().toString().trim().length();
        } else {
            length = n;
        }
        p_number.setSelection(length);
    }

    /**
     * @Title:设置提示内容
     */
    public void setHintText(String text) {
        p_number.setHint(text);
    }

    /**
     * @Title:设置输入框是否可用
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Passes the state to the EditText and both buttons so the whole widget is enabled or
        // disabled together.
        p_number.setEnabled(enable);
        p_sub.setEnabled(enable);
        p_add.setEnabled(enable);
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

    public OnTextChangedListener getOnTextChangedListener() {
        return onTextChangedListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * Returns useHintWhenEmpty, which operate checks before copying the hint into an empty field.
     */
    public boolean isCll() {
        return useHintWhenEmpty;
    }

    public void setCll(boolean useHintWhenEmpty) {
        this.useHintWhenEmpty = useHintWhenEmpty;
    }

    public EditText getP_number() {
        return p_number;
    }

    public void setP_number(EditText p_number) {
        // Only swaps the reference: the new EditText gets no TextWatcher and is not added to the
        // layout here.
        this.p_number = p_number;
    }
}
