/*
 * Update-check callbacks; FunUpDataService calls onBack and onErrorBack.
 */
package cn.taldevan.rma.update;

public interface OnFunUpdataListener {
    void onForceUpdata();
    void onUnForceUpdata();
    void onExit();
    void onBack(String msg);
    void onErrorBack();
}
