/*
 * Keeps one process-wide list of OnMessageListener objects behind a singleton that is created on
 * the first getInstance call. Listeners are added with regiter and removed with unRegiter.
 */
package com.garnerel.chart.ui.old.OTC.listener;

import java.util.ArrayList;

public class MessageingManager {

    private static MessageingManager instance;
    private ArrayList<OnMessageListener> messageListeners = new ArrayList<>();

    private MessageingManager() {

    }

    /**
     * Returns the live list, not a copy, so any change made through it changes the registrations.
     */
    public ArrayList<OnMessageListener> getMessageListeners() {
        return messageListeners;
    }

    public static MessageingManager getInstance() {
        if (instance == null)
            instance = new MessageingManager();
        return instance;
    }

    public void regiter(OnMessageListener listener) {
        if (messageListeners == null) {
            messageListeners = new ArrayList<>();
        }
        // ArrayList keeps duplicates, and remove drops only the first equal entry, so a listener
        // registered twice needs two unRegiter calls.
        messageListeners.add(listener);
    }

    public void unRegiter(OnMessageListener listener) {
        if (messageListeners == null) {
            messageListeners = new ArrayList<>();
        }
        messageListeners.remove(listener);

    }

}
