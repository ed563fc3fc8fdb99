/*
 * Streams a file as an OkHttp request body and reports percent progress after each chunk it writes
 * to the sink. The declared length comes from the file, and the media type comes from the
 * constructor argument.
 */
package app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUploadBody extends RequestBody {
    public final File file;
    /**
     * Receives a whole-number percentage and runs on whichever thread writes the body.
     */
    public final Function1<Integer, Unit> onProgress;
    public final MediaType contentType;

    public FileUploadBody(File file, MediaType contentType, Function1<Integer, Unit> onProgress) {
        this.file = file;
        this.contentType = contentType;
        this.onProgress = onProgress;
    }

    @Override
    public final long contentLength() {
        return file.length();
    }

    @Override
    public final MediaType contentType() {
        return contentType;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        File file = this.file;
        // The length is read once, before streaming, so each percentage is relative to the file's
        // size at that moment.
        long length = file.length();
        byte[] buffer = new byte[8192];
        FileInputStream inputStream = new FileInputStream(file);

        long bytesRead = 0;
        try {
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                sink.write(buffer, 0, n);
                bytesRead += n;
                // Calculate and report progress
                int progress = (int) ((bytesRead * 100) / length);
                // Multiplying in long keeps bytesRead * 100 from overflowing. For example, 8192
                // bytes of a 20000-byte file gives 819200 / 20000 = 40.
                onProgress.invoke(progress);
            }
        } catch (Throwable error) {
            // Closes the stream and then rethrows the original error, attaching any failure from
            // close as a suppressed exception.
            try {
                throw error;
            } finally {
                try { inputStream.close(); } catch (Throwable closeError) { error.addSuppressed(closeError); }
            }
        }
        // Reached only when the loop ends normally, because the catch block always rethrows.
        inputStream.close();
    }

}
