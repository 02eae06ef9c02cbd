/*
 * Wraps the throwable in a new aq and forwards it, with the hint owner and payload, to the
 * reporter, returning its result.
 */
package app.cache.io;

import com.qiyukf.sentry.a.ad;
import com.qiyukf.sentry.a.aq;
import com.qiyukf.sentry.a.e.n;
import com.qiyukf.sentry.a.s;

public final class EventReportDefaults {
    public static n buildReport(s reporter, Throwable throwable, ad hintOwner, Object payload) {
        return reporter.a(new aq(throwable), hintOwner, payload);
    }
}
