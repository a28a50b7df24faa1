/**
 * Stand-in for the Duanqu/Aliyun transcoder's com.codec.CodecParams (not served): the names and
 * values of the extra parameters NativeTranscode.setExtraParam takes.
 */
package com.codec;

public final class CodecParams {

    private CodecParams() {
    }

    public enum Keys {
        AudioCodecIdKey("audio_codec_id");

        private final String value;

        Keys(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Values {
        HardwareAAC("hardware_aac");

        private final String value;

        Values(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
