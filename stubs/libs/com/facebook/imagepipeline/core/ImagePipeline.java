// Replaces Fresco's ImagePipeline: its caches are Glide's here. An evicted URI is loaded once
// more past Glide's caches, so a file rewritten at the same path shows its new content.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.Set;

public class ImagePipeline {
    private final Context context;
    private final Set<Uri> evicted = new HashSet<>();

    public ImagePipeline(Context context) {
        this.context = context.getApplicationContext();
    }

    public void evictFromCache(Uri uri) {
        evicted.add(uri);
    }

    /** True once after evictFromCache(uri): the next load of uri must skip the caches. */
    public boolean consumeEviction(Uri uri) {
        return evicted.remove(uri);
    }

    public void clearMemoryCaches() {
        Glide.get(context).clearMemory();
    }

    public void clearDiskCaches() {
        // Glide clears its disk cache only off the main thread.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }
}
