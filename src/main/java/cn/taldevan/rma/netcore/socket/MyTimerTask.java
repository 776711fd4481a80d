/*
 * A TimerTask with a key field; request timeouts set it to their map key.
 */
package cn.taldevan.rma.netcore.socket;

import java.util.TimerTask;

abstract class MyTimerTask extends TimerTask {
    public String key = "";
}
