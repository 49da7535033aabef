/*
 * Stand-in for an app-store/payment service (it can't be had): it takes no money and reaches no
 * store. Every payment answers "not paid", as a payment that never completes; only a test's own
 * call to setAnswerPaid(true) makes it answer "paid".
 */
package billing;

import android.os.Handler;
import android.os.Looper;

public final class PayService {
    private static boolean answerPaid;

    private PayService() {
    }

    /** For tests only: what the following payments answer. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** The answer comes later, on the main thread, as a store's would. */
    public static void pay(String productName, double price, PayListener listener) {
        boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPayResult(paid));
    }

    public interface PayListener {
        void onPayResult(boolean paid);
    }
}
