/*
 * Builds a dialog with the customDialog style from the custom_dialog layout, and sets its width to
 * a fraction of the screen width. The content area holds one item at a time, chosen by setContent
 * from the argument's type: a text message in a scrollable TextView, a string array in a ListView
 * under a one-pixel line, or any given view. The OK and cancel buttons appear only if their labels
 * were set before show(). Their clicks go to the OnCustomClickListener and then dismiss the
 * dialog. Setters return the dialog so calls can be chained, and the back key does not close it.
 */
package cn.taldevan.rma.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.taldevan.rma.R;

import java.util.List;

public class CustomDialog extends Dialog {

    private Context context;

    private OnCustomClickListener listener;
    private OnCustomClickItemListener clickItemListener;

    private View view;

    private TextView mtp_tips;
    private LinearLayout mtp_content_container;
    private TextView mtp_Ok;
    private TextView mtp_cancel;
    private ListView custom_dialog_list;
    private TextView custome_dialog_txt;

    /**
     * Fraction of the screen width applied in init(). With the default 0.8, a 1080 px wide display
     * gives an 864 px dialog.
     */
    private double size = 0.8;// 窗口宽的比例
    private String content;
    private String title;
    private String OK;
    private String cancel;

    public CustomDialog(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
        init();
    }

    public CustomDialog(Context context, OnCustomClickListener listener) {
        super(context, R.style.customDialog);
        this.context = context;
        this.listener = listener;
        init();
    }

    public CustomDialog(Context context, OnCustomClickItemListener clickItemListener) {
        super(context, R.style.customDialog);
        this.context = context;
        this.clickItemListener = clickItemListener;
        init();
    }

    public CustomDialog(Context context, OnCustomClickListener listener, double size) {
        super(context, R.style.customDialog);
        this.context = context;
        this.listener = listener;
        // size must be assigned before init(), because init() reads it to set the window width.
        this.size = size;
        init();
    }

    public void setListener(OnCustomClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the layout on first use and caches it. Every later findViewById call and
     * addContentView therefore work on the same view tree.
     */
    private View getView() {
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_dialog, null);
        }
        return view;
    }

    private void initView() {
        mtp_tips = (TextView) getView().findViewById(R.id.mtp_tips);
        mtp_content_container = (LinearLayout) getView().findViewById(R.id.mtp_content_container);

        mtp_Ok = (TextView) getView().findViewById(R.id.mtp_ok);
        mtp_cancel = (TextView) getView().findViewById(R.id.mtp_cancel);

        // The text and list views are inflated detached. setContent attaches whichever one the
        // current message needs.
        custome_dialog_txt = (TextView) LayoutInflater.from(context).inflate(R.layout.custome_dialog_txt, null);
        custome_dialog_txt.setMovementMethod(ScrollingMovementMethod.getInstance());

        custom_dialog_list = (ListView) LayoutInflater.from(context).inflate(R.layout.custom_dialog_list, null);
    }

    private void init() {
        initView();

        this.addContentView(getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width is truncated to int, for example (int)(1080 * 0.8) = 864. The height stays as
        // the style defines it.
        p.width = (int) (display.getWidth() * size); // 宽度按 size 比例设置为屏幕宽度
        getWindow().setAttributes(p); // 设置生效
    }

    public CustomDialog setCustomTitle(int title) {
        return setCustomTitle(context.getString(title));
    }


    public CustomDialog setCustomMessage(String[] msgs) {
        setContent(msgs);
        return this;
    }

    /**
     * Turns each element into a row label through the callback, keeping list order. An empty list
     * produces a list area with no rows.
     */
    public <E> CustomDialog setCustomMessage(List<E> list, SetListContentCallBack<E> callBack) {
        String[] msgs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            msgs[i] = callBack.getText(list.get(i));
        }
        setCustomMessage(msgs);
        return this;
    }

    public CustomDialog setCustomTitle(String title) {
        this.title = title;
        mtp_tips.setText(title);
        return this;
    }

    public CustomDialog setCustomMessage(int message) {
        return setCustomMessage(context.getString(message));
    }

    public CustomDialog setCustomMessage(String mesage) {
        // content must be set before setContent, because the text branch reads this field rather
        // than its argument.
        this.content = mesage;
        setContent(mesage);
        return this;
    }

    private void setContent(Object mesage) {
        // Clearing first means only one kind of content is shown, even if messages are set several
        // times.
        mtp_content_container.removeAllViews();

        // Order matters here. TextView and ListView are both Views, so they must be checked before
        // the generic View branch. A String[] is not a View and needs its own branch.
        if (mesage instanceof String || mesage instanceof TextView) {
            mtp_content_container.addView(custome_dialog_txt);
            custome_dialog_txt.setText(content);

        } else if (mesage instanceof ListView) {
            mtp_content_container.addView((ListView) mesage);

        } else if (mesage instanceof String[]) {
            View line = LayoutInflater.from(context).inflate(R.layout.base_line, null);
            // A separator one pixel high, filling the width, placed above the list rows.
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mtp_content_container.addView(line);

            CustomSimpleListViewAdapter adapter = new CustomSimpleListViewAdapter(context, (String[]) mesage);
            custom_dialog_list.setAdapter(adapter);

            custom_dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // clickItemListener is only set through the item-listener constructor, so with
                    // other constructors a row click just dismisses the dialog.
                    if (clickItemListener != null) {
                        clickItemListener.onItemClick(position, view, parent);
                    }

                    dismiss();
                }
            });

            mtp_content_container.addView(custom_dialog_list);

        } else if (mesage instanceof View) {
            mtp_content_container.addView((View) mesage);
        }

    }

    public CustomDialog setView(View view) {
        setContent(view);
        return this;
    }

    public CustomDialog setOkListener(int ok) {
        return setOKListener(context.getString(ok));
    }

    public CustomDialog setOKListener(String ok) {
        this.OK = ok;

        // Storing the label in OK is what makes show() reveal this button.
        mtp_Ok.setText(ok);
        mtp_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOK(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public CustomDialog setCancelListener(int cancel) {
        return setCancelListener(context.getString(cancel));
    }

    public CustomDialog setCancelListener(String cancel) {
        this.cancel = cancel;

        mtp_cancel.setText(cancel);
        mtp_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public void setOKEnable(boolean sync) {
        mtp_Ok.setEnabled(sync);
        // The colour follows the enabled state: blue when enabled, the summary text colour when
        // disabled.
        mtp_Ok.setTextColor(sync ? context.getResources().getColor(R.color.rma_blue_color) : context.getResources().getColor(R.color.p_normal_summary_txt_color));
    }

    @Override
    public void show() {
        // Button visibility is decided each time the dialog is shown, from whether a label was
        // set.
        if (OK != null) {
            mtp_Ok.setVisibility(View.VISIBLE);
        } else {
            mtp_Ok.setVisibility(View.GONE);
        }

        if (cancel != null) {
            mtp_cancel.setVisibility(View.VISIBLE);
        } else {
            mtp_cancel.setVisibility(View.GONE);
        }

        // The context must be an Activity for this cast. The dialog is not shown while that
        // activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns here without reaching Dialog's own handling, which is what would
        // cancel the dialog. All other keys get the default behaviour.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Supplies the display text for each element passed to setCustomMessage(List, callback).
     */
    @FunctionalInterface
    public interface SetListContentCallBack<E> {
        String getText(E soldier);
    }
}
