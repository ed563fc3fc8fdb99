package app.network;

import com.qualerex.market.remake.ui.app.UploadAppEventConsumer;

import http.AuditRequest;
import http.ContentType;

import io.Sink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Request body that streams a file in chunks and reports upload progress as a percentage.
 */
public final class FileUploadBody extends AuditRequest {
    public final File file;
    public final UploadAppEventConsumer onProgress;
    public final ContentType contentType;

    public FileUploadBody(File file, ContentType contentType, UploadAppEventConsumer onProgress) {
        this.file = file;
        this.contentType = contentType;
        this.onProgress = onProgress;
    }

    @Override
    public final long contentLength() {
        // Length is read from the file each time, so it follows the file's current size.
        return file.length();
    }

    @Override
    public final ContentType contentType() {
        return contentType;
    }

    @Override
    public final void writeTo(Sink sink) throws IOException {
        File file = this.file;
        long length = file.length();
        // The file is read in 8 KiB chunks, with one progress report per chunk.
        byte[] buffer = new byte[8192];
        FileInputStream inputStream = new FileInputStream(file);

        long bytesRead = 0;
        try {
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                sink.write(buffer, n);
                bytesRead += n;
                // Calculate and report progress
                int progress = (int) ((bytesRead * 100) / length);
                onProgress.invoke(progress);
            }
        } catch (Throwable error) {
            try {
                // The error is rethrown after the stream is closed with it.
                throw error;
            } finally {
                com.bumptech.glide.c_2.h(inputStream, error);
            }
        }
        // Reached only when the whole file has been copied without error.
        inputStream.close();
    }

}
