/*
 * Stand-in for Answers (com.crashlytics.android.answers.Answers), which is not served: keeps every
 * event it is sent, in order, in memory (readable by tests) and logs it.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();

    /** The events sent, oldest first. */
    public final List<AnswersEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logPurchase(PurchaseEvent event) {
        log(event);
    }

    public void logContentView(ContentViewEvent event) {
        log(event);
    }

    private void log(AnswersEvent event) {
        events.add(event);
        Log.i("Answers", "event " + event);
    }
}
