// Replaces Fresco's ImageRequest: what to show (a URI or a resource id) and at which size.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    private final Uri sourceUri;
    private final int resourceId;
    private final ResizeOptions resizeOptions;

    ImageRequest(Uri sourceUri, int resourceId, ResizeOptions resizeOptions) {
        this.sourceUri = sourceUri;
        this.resourceId = resourceId;
        this.resizeOptions = resizeOptions;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public int getResourceId() {
        return resourceId;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }
}
