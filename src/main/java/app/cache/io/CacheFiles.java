/*
 * Prepares deferred processing of a cached-files directory. isValidCacheDir rejects a null or
 * empty path, and createCacheTask returns a task that calls processCachedFiles only when it is
 * run. That method hands the directory to the handler between two debug messages.
 */
package app.cache.io;

import com.qiyukf.sentry.a.af;
import com.qiyukf.sentry.a.au;
import com.qiyukf.sentry.a.f_2;
import com.qiyukf.sentry.a.r;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class CacheFiles {
    public static boolean isValidCacheDir(af.c_2 context, String path, r logger) {
        if (path != null && !path.isEmpty()) {
            return true;
        } else {
            logger.a(au.INFO, "No cached dir path is defined in options.");
            return false;
        }
    }

    @NotNull
    public static af.a createCacheTask(af.c_2 context, f_2 directoryHandler,
            String path, r logger) {
        // The File is built right away, so a null path throws NullPointerException here; check it
        // with isValidCacheDir first.
        File directory = new File(path);
        return () -> processCachedFiles(logger, path, directoryHandler, directory);
    }

    public static void processCachedFiles(r logger, String path,
            f_2 directoryHandler, File directory) {
        logger.a(au.DEBUG, "Started processing cached files from %s", path);
        directoryHandler.a(directory);
        logger.a(au.DEBUG, "Finished processing cached files from %s", path);
    }
}
