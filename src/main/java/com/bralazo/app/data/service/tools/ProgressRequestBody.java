package com.bralazo.app.data.service.tools;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Streams a file in chunks and tells the listener, on the main thread, how many bytes each chunk
 * added. total is the size of the whole upload, which may span several of these bodies.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int CHUNK_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate(int progress, long max);

        void addToProgress(int byteRead, long fullSize);
    }

    private final File file;
    private final long total;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, long total, UploadCallbacks listener) {
        this.file = file;
        this.total = total;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[CHUNK_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                final int byteRead = read;
                handler.post(() -> listener.addToProgress(byteRead, total));
            }
        }
    }
}
