/*
 * Process-wide CachingDispatcher for Outcome values that holds back only outcomes reporting
 * success; failed ones are dropped when their handlers are missing.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.callback.Accumulator;

import java.util.List;

public class ResultCache extends CachingDispatcher<Outcome> {
    //允许在handler为空时缓存结果
    @Override
    public void deferPending(@NonNull Outcome result, @NonNull List<String> pending, @NonNull Accumulator delegate) {
        if (result.isSuccess()) {//缓存成功的结果
            super.deferPending(result, pending, delegate);
        }
    }

    public static ResultCache getInstance() {
        return ResultCache.Holder.get();
    }

    /**
     * The single instance is created on first use of Holder, through JVM class initialization,
     * with a 16-entry cache.
     */
    public static class Holder {
        private final static ResultCache INSTANCE = new ResultCache();

        private Holder() {
        }

        public static ResultCache get() {
            return ResultCache.Holder.INSTANCE;
        }
    }

    private ResultCache() {
        super(16);
    }
}
