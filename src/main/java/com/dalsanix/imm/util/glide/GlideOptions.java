package com.dalsanix.imm.util.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests stores as its defaults; Glide's annotation processor, which
 * would generate it, is not run.
 */
public final class GlideOptions extends RequestOptions {
}
