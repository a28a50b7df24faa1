/*
 * Converts objects to and from protobuf bytes using protostuff runtime schemas derived from each
 * object's class.
 */
package com.braredex.chat.socket.Util.stream;

import com.braredex.chat.socket.Util.common.LogUtil;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

/**
 * 以 @Tag 标注的数据类与服务器的 protobuf 数据之间的转换
 */
public class ProtoStuffSerializerUtil {

    private ProtoStuffSerializerUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> byte[] serialize(T obj) {
        if (obj == null) {
            // Null serializes to an empty array instead of failing.
            return new byte[0];
        }
        Schema<T> schema = RuntimeSchema.getSchema((Class<T>) obj.getClass());
        // A fresh buffer per call means no buffer is shared between threads. clear() in finally
        // resets it even if serialization throws.
        LinkedBuffer buffer = LinkedBuffer.allocate(LinkedBuffer.DEFAULT_BUFFER_SIZE);
        try {
            return ProtobufIOUtil.toByteArray(obj, schema, buffer);
        } finally {
            buffer.clear();
        }
    }

    /**
     * @return 解析失败时返回 null
     */
    public static <T> T deserialize(byte[] data, Class<T> cls) {
        if (data == null || cls == null) {
            return null;
        }
        try {
            Schema<T> schema = RuntimeSchema.getSchema(cls);
            // Starts from a new instance and merges the bytes into it, so fields missing from the
            // data keep the values newMessage gave them.
            T obj = schema.newMessage();
            ProtobufIOUtil.mergeFrom(data, obj, schema);
            return obj;
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }
}
