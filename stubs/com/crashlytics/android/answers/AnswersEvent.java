/*
 * Part of the Answers stand-in (com.crashlytics.android.answers, not served): an event's type and
 * the attributes it was given, in order.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {

    public final String type;
    public final Map<String, Object> attributes = new LinkedHashMap<>();

    AnswersEvent(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type + attributes;
    }
}
