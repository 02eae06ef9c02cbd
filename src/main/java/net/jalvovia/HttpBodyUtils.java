/*
 * Reads OkHttp response bodies into strings and looks up string resources through a shared
 * context. The body is decoded with the charset from its content type, or UTF-8 when there is
 * none. Both readers pull the whole body into the source's buffer and decode a clone of that
 * buffer, so the bytes stay there for later readers. readSmallTextBody first rejects bodies that
 * are too large or not JSON or text.
 */
package net.jalvovia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.ModuleHub;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.BufferedSource;

public class HttpBodyUtils
{
    /**
     * One MiB (1,048,576 bytes); readSmallTextBody rejects any body whose declared length is at or
     * above this.
     */
    private final static long maxBodySize = 1024 * 1024;
    private final static Charset defaultCharset = StandardCharsets.UTF_8;

    @NonNull
    public static Charset getCharset(@Nullable MediaType contentType)
    {
        if (contentType == null)
        {
            return defaultCharset;
        }

        // Uses the charset parameter when the type has one and UTF-8 otherwise; for example
        // text/plain; charset=GBK gives GBK, while a bare application/json gives UTF-8.
        Charset charset = contentType.charset(defaultCharset);
        if (charset == null)
        {
            charset = defaultCharset;
        }
        return charset;
    }

    public static String getResourceString(int strId)
    {
        String string = "";
        try
        {
            // Any exception from the lookup leaves the empty string as the result instead of
            // propagating.
            string = ModuleHub.getContext().getString(strId);
        }
        catch (Exception ignore)
        {
        }
        return string;
    }

    /**
     * read body string with the charset of its content type, UTF-8 by default
     */
    @Nullable
    public static String readBodyString(@Nullable ResponseBody responseBody)
    {
        try
        {
            if (responseBody != null)
            {
                BufferedSource source = responseBody.source();
                // Buffers the whole remaining body; readString below consumes only the clone, so
                // these bytes stay buffered and the body can still be read afterwards.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                Charset requestBodyCharset = getCharset(responseBody.contentType());
                return buffer.clone().readString(requestBodyCharset);
            }
        }
        catch (IOException ignore)
        {
        }
        return null;
    }

    @Nullable
    public static String readSmallTextBody(ResponseBody body)
    {
        if (body == null)
        {
            return null;
        }

        long size = body.contentLength();
        // Only the declared length is checked: an unknown length of -1 passes, and the full body
        // is then read below anyway.
        if (size >= maxBodySize)
        {
            return null;
        }

        MediaType mediaType = body.contentType();
        String mimeType = mediaType != null ? mediaType.toString().toLowerCase() : null;
        // A missing content type is accepted; otherwise the lowercased type must mention json or
        // text, so application/json; charset=utf-8 passes while image/png returns null.
        if (mimeType != null && !(mimeType.contains("json") || mimeType.contains("text")))
        {
            return null;
        }

        String string = null;
        try
        {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            Charset charset = getCharset(body.contentType());
            string = buffer.clone().readString(charset);
        }
        catch (IOException ignore)
        {
        }
        return string;
    }
}
