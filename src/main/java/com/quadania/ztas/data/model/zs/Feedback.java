/*
 * Write-only form: every field has a setter and none has a getter, so its values leave only
 * through JSON serialization. Callers set the top-level fields and one ExtBean, then hand the
 * whole object over; any string not set stays null and any number stays 0.
 */
package com.quadania.ztas.data.model.zs;

/**
 * The feedback form posted as JSON to the feedback API: who sends it, from which zone and app
 * version, the text, and the device details in ext. Field names are the JSON keys.
 */
public class Feedback {
    private String platform;
    private int version_code;
    private String version_name;
    private long acc_id;
    private long user_id;
    private String user_name;
    private long zone;
    private String zone_name;
    private String content;
    /**
     * Stays null until setExt is called, so a form sent without it carries no device details.
     */
    private ExtBean ext;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The numeric version_code and the text version_name are set separately, so nothing here keeps
     * them describing the same build.
     */
    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setAcc_id(long acc_id) {
        this.acc_id = acc_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * zone is the numeric id and zone_name its text; the setters do not check that the two match.
     */
    public void setZone(long zone) {
        this.zone = zone;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    /**
     * Device and patch details sent with the feedback.
     */
    public static class ExtBean {
        private String tid;
        private String pid;
        private String brand;
        private String model;
        /**
         * sdk_int is the only numeric device detail; every other ExtBean value, screen_size
         * included, is sent as text already formatted by the caller.
         */
        private int sdk_int;
        private String product;
        private String cpu_abi;
        private String cpu_abi2;
        private String push_id;
        private String screen_size;

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSdk_int(int sdk_int) {
            this.sdk_int = sdk_int;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setCpu_abi(String cpu_abi) {
            this.cpu_abi = cpu_abi;
        }

        public void setCpu_abi2(String cpu_abi2) {
            this.cpu_abi2 = cpu_abi2;
        }

        public void setPush_id(String push_id) {
            this.push_id = push_id;
        }

        public void setScreen_size(String screen_size) {
            this.screen_size = screen_size;
        }
    }
}
