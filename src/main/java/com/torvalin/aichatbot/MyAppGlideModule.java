/*
 * Supplies the app's Glide configuration. Returning false from isManifestParsingEnabled stops
 * Glide from also loading modules declared in the manifest.
 */
package com.torvalin.aichatbot;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
