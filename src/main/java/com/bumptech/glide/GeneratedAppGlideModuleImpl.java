// The registration of GlideUtils that Glide's annotation processor would otherwise generate.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.glide.AppRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.zaldevel.ard.gif.tank.utils.glide.GlideUtils;

import java.util.Collections;
import java.util.Set;

/**
 * Lets Glide use the app's GlideUtils module: options and components are forwarded to it. This
 * class also installs AppRequestManager as the request manager type.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideUtils appGlideModule;

    // Glide creates this by reflection with the application context.
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideUtils();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builder options come entirely from GlideUtils.
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // GlideUtils decides whether Glide also reads modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other Glide module class is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every RequestManager Glide hands out is an AppRequestManager, which
        // DensityUtil.glideWith relies on when it casts.
        return AppRequestManager::new;
    }
}
