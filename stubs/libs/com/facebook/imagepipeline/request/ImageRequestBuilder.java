// Replaces Fresco's ImageRequestBuilder. Glide, which loads the images here, shows neither local
// thumbnail previews nor progressive JPEGs, so those two settings have no effect.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri sourceUri;
    private final int resourceId;
    private ResizeOptions resizeOptions;

    private ImageRequestBuilder(Uri sourceUri, int resourceId) {
        this.sourceUri = sourceUri;
        this.resourceId = resourceId;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri, 0);
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resourceId) {
        // The source URI stays null here and the id is kept apart, unlike Fresco, which turns the
        // id into a res: URI used as the source.
        return new ImageRequestBuilder(null, resourceId);
    }

    public ImageRequestBuilder setLocalThumbnailPreviewsEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(sourceUri, resourceId, resizeOptions);
    }
}
