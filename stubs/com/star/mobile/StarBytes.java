package com.star.mobile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Part of the native library stand-in: writes records in the library's struct layout (little
 * endian, fixed-width NUL-terminated UTF-8 strings, one byte per char field), the layout that the
 * app's ByteToObjectUtil and ParseUtil read.
 */
class StarBytes {
    private final ByteBuffer buffer;

    StarBytes(int size) {
        buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    StarBytes str(String value, int size) {
        byte[] bytes = new byte[size];
        if (value != null) {
            byte[] src = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(src, 0, bytes, 0, Math.min(src.length, size - 1));
        }
        buffer.put(bytes);
        return this;
    }

    StarBytes chr(char value) {
        buffer.put((byte) value);
        return this;
    }

    StarBytes yn(boolean value) {
        return chr(value ? 'Y' : 'N');
    }

    StarBytes i16(int value) {
        buffer.putShort((short) value);
        return this;
    }

    StarBytes i32(int value) {
        buffer.putInt(value);
        return this;
    }

    StarBytes i64(long value) {
        buffer.putLong(value);
        return this;
    }

    StarBytes f32(float value) {
        buffer.putFloat(value);
        return this;
    }

    StarBytes f64(double value) {
        buffer.putDouble(value);
        return this;
    }

    byte[] array() {
        return buffer.array();
    }

    /**
     * Records of equal length packed back to back, as the library's query results are.
     */
    static SByteObject pack(List<byte[]> records) {
        if (records.isEmpty()) {
            return new SByteObject(new byte[0], 0, 0);
        }
        int len = records.get(0).length;
        byte[] data = new byte[len * records.size()];
        for (int i = 0; i < records.size(); i++) {
            System.arraycopy(records.get(i), 0, data, i * len, len);
        }
        return new SByteObject(data, len, records.size());
    }

    /**
     * Reads a request record written by the app's ObjectToByteUtil.
     */
    static class Reader {
        private final ByteBuffer buffer;

        Reader(byte[] data) {
            buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        }

        String str(int size) {
            byte[] bytes = new byte[size];
            buffer.get(bytes);
            int len = 0;
            while (len < size && bytes[len] != 0) {
                len++;
            }
            return new String(bytes, 0, len, StandardCharsets.UTF_8);
        }

        char chr() {
            return (char) (buffer.get() & 0xFF);
        }

        int i32() {
            return buffer.getInt();
        }

        long i64() {
            return buffer.getLong();
        }

        double f64() {
            return buffer.getDouble();
        }
    }
}
