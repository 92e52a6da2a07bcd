/*
 * Sequential reader over a byte array in which each getter consumes its field's bytes from one
 * shared little-endian ByteBuffer position. Calls must therefore follow the struct's field order
 * exactly, and reading past the end throws BufferUnderflowException.
 */
package com.zenbenia.data.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 按原生结构体顺序读取小端字节：字符串为定长、以 0 结尾的 UTF-8，char 字段占一个字节
 */
public class ParseUtil {
    private final ByteBuffer buffer;

    private ParseUtil(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static ParseUtil wrap(byte[] data) {
        return new ParseUtil(data);
    }

    /**
     * 读取 size 字节的定长字符串，取第一个 0 之前的部分
     */
    public String getString(int size) {
        byte[] bytes = new byte[size];
        // All size bytes are consumed even when the terminator comes early, which keeps the
        // position on the next field.
        buffer.get(bytes);
        int len = 0;
        while (len < size && bytes[len] != 0) {
            len++;
        }
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }

    public char getChar() {
        // Masking keeps bytes 128 to 255 from turning into negative chars.
        return (char) (buffer.get() & 0xFF);
    }

    public short getShort() {
        return buffer.getShort();
    }

    public int getUnsignedShort() {
        // The mask maps a stored -1 to 65535.
        return buffer.getShort() & 0xFFFF;
    }

    public int getInt() {
        return buffer.getInt();
    }

    public long getLong() {
        return buffer.getLong();
    }

    public float getFloat() {
        return buffer.getFloat();
    }

    public double getDouble() {
        return buffer.getDouble();
    }
}
