// Replaces Fresco's PipelineDraweeControllerBuilder: the controller it builds loads the request
// with Glide (a resource id is set directly), which also cancels the view's previous load, so the
// old controller and tap-to-retry have no use here.
package com.facebook.drawee.backends.pipeline;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    public DraweeController build() {
        final ImageRequest request = imageRequest;
        return view -> {
            if (request.getResourceId() != 0) {
                Glide.with(view).clear(view);
                view.setImageResource(request.getResourceId());
                return;
            }
            RequestOptions options = new RequestOptions();
            ResizeOptions size = request.getResizeOptions();
            if (size != null) {
                options = options.override(size.width, size.height);
            }
            if (Fresco.getImagePipeline().consumeEviction(request.getSourceUri())) {
                options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            Glide.with(view).load(request.getSourceUri()).apply(options).into(view);
        };
    }
}
