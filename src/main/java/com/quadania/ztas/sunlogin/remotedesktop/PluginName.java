/*
 * Names the remote plugins a session can open, one constant per feature. Each constant overrides
 * the abstract getName in its own body and returns a path string that begins with a slash, for use
 * as a route to that plugin.
 */
package com.quadania.ztas.sunlogin.remotedesktop;

public enum PluginName {
    DESKTOP() {
        @Override
        public String getName() {
            return "/desktop";
        }
    },

    CAMERA() {
        @Override
        public String getName() {
            return "/newcamera";
        }
    },

    FILE() {
        @Override
        public String getName() {
            return "/file";
        }
    },

    SOUND() {
        @Override
        public String getName() {
            return "/soundv1";
        }
    },

    MICROPHONE() {
        @Override
        public String getName() {
            return "/microphonev1";
        }
    },

    CMD() {
        @Override
        public String getName() {
            return "/cmd2";
        }
    },

    SSH() {
        @Override
        public String getName() {
            return "/putty";
        }
    };

    /**
     * Every constant must implement this; adding a constant without a body that overrides it will
     * not compile.
     */
    public abstract String getName();
}
