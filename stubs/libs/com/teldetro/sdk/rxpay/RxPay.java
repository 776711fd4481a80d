// Stand-in for the RxPay payment SDK (com.teldetro.sdk.rxpay), written for this project: no payment
// service is reachable, so every payment request answers unpaid (false). Only a test may set another
// answer, through setTestAnswer.
package com.teldetro.sdk.rxpay;

import android.app.Activity;

import io.reactivex.Observable;

public class RxPay {
    private static volatile boolean testAnswer = false;

    public RxPay(Activity activity) {
    }

    /** Emits whether the order was paid: always false here unless a test set otherwise. */
    public Observable<Boolean> requestAlipay(String orderInfo) {
        return Observable.fromCallable(() -> testAnswer);
    }

    /** For tests only: the answer later payment requests give. */
    public static void setTestAnswer(boolean paid) {
        testAnswer = paid;
    }
}
