/*
 * Shortcuts that call the reporter's two-argument methods with null as the second argument, for a
 * throwable or for an event.
 */
package app.cache.io;

import com.qiyukf.sentry.a.a_2;
import com.qiyukf.sentry.a.e.n;
import com.qiyukf.sentry.a.q;

public final class ReportDefaults {
    public static n buildReport(q reporter, Throwable throwable) {
        return reporter.a(throwable, null);
    }

    public static void sendEvent(q reporter, a_2 event) {
        reporter.a(event, null);
    }
}
