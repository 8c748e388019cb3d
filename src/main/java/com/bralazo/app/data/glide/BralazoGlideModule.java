package com.bralazo.app.data.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates GlideApp, GlideRequests, GlideRequest and GlideOptions
 * from this module.
 */
@GlideModule
public final class BralazoGlideModule extends AppGlideModule {
}
