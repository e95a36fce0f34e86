/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) CoreConfig: what GalleryFinal.init is
 * given. The stand-in shows no gallery screens, so it keeps only the context and the global
 * FunctionConfig; the image loader, theme, scroll listener and animation flag are not used.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final FunctionConfig functionConfig;

    private CoreConfig(Context context, FunctionConfig functionConfig) {
        this.context = context;
        this.functionConfig = functionConfig;
    }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context.getApplicationContext();
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context, functionConfig);
        }
    }
}
