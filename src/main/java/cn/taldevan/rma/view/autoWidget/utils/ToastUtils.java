package cn.taldevan.rma.view.autoWidget.utils;

/**
 * Short toasts from anywhere, through the app-wide toast of utilcode.
 */
public class ToastUtils {

    public static void showToast(CharSequence message) {
        com.blankj.utilcode.util.ToastUtils.showShort(message);
    }
}
