/*
 * Decorates an OkHttp RequestBody so that the bytes it writes are counted as they pass to the
 * network sink. Content type and length come straight from the wrapped body. writeTo puts a
 * ForwardingSink between the wrapped body and the real sink, then buffers it. After each chunk
 * goes through, the listener gets the running total, the total length and a done flag.
 */
package com.weltatra.web.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装RequestBody，在写入Sink时回调上传进度
 */

public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    /**
     * Called on every chunk written, so it must not be null by the time writeTo runs.
     */
    private ProgressListener listener;

    public interface ProgressListener {
        /**
         * currentBytes is the running total for this write pass, and contentLength is whatever the
         * wrapped body reports. done is true only when the two are equal.
         */
        void onProgress(long currentBytes, long contentLength, boolean done);
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.body = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo (a retried request, say) gets a counting sink on the sink it is given, so the
        // bytes go there and the count starts again.
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        body.writeTo(bufferedSink);
        // Okio.buffer holds bytes back, so without this flush the last chunk would never reach the
        // counting sink and the final progress call, with done true, would not fire.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // Starts at 0 as a "not yet fetched" marker. A body that really is zero bytes long
            // makes the length lookup repeat on every write.
            long contentLength = 0L;
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The chunk is forwarded before it is counted, so the reported total only includes
                // bytes the real sink accepted. A throwing write reports nothing.
                super.write(source, byteCount);
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                // For a 1000-byte body written in chunks of 600 and 400, this reports (600, 1000,
                // false) and then (1000, 1000, true). A length of -1 (unknown) never equals the
                // total, so done stays false.
                listener.onProgress(bytesWritten,contentLength,bytesWritten==contentLength);
            }
        };
    }
}
