/*
 * Holds the application settings, currently only the debug flag, which is fixed once Builder
 * builds it.
 */
package com.qualedex.component.app;

/**
 * 应用配置，由 LaraApplication.createAppConfig 创建
 */
public class AppConfig {

    private final boolean debug;

    private AppConfig(boolean debug) {
        this.debug = debug;
    }

    public static class Builder {

        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * debug stays false unless setDebug was called.
         */
        public AppConfig build() {
            return new AppConfig(debug);
        }
    }
}
