/*
 * Serialises request beans into fixed-layout little-endian byte arrays for native structs, one
 * method per struct. Each builder allocates a buffer of the exact struct size and writes the
 * fields in declaration order with no padding. It then returns the whole backing array, so sizes
 * and field order must match the reader byte for byte. Strings go through stringToByte, and
 * single-character fields are written as one byte.
 */
package com.zenbenia.data.util;

import com.zenbenia.data.common.bean.MonitorOrderAction;
import com.zenbenia.data.common.bean.MonitorOrderInsert;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.TradeLogin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 把请求对象转换成原生结构体字节(小端、定长字段)，与 ByteToObjectUtil 读取的格式一致
 */
public class ObjectToByteUtil {

    /**
     * 定长字符串，超长截断，最后一个字节保留为 0；null 为全 0
     */
    public static byte[] stringToByte(String str, int size) {
        byte[] bytes = new byte[size];
        if (str != null) {
            byte[] src = str.getBytes(StandardCharsets.UTF_8);
            // At most size-1 bytes are copied, so the last byte is always 0; for example, "abc"
            // with size 3 gives "ab" then 0. Size must be at least 1 whenever str is non-null, or
            // the negative length makes arraycopy throw.
            System.arraycopy(src, 0, bytes, 0, Math.min(src.length, size - 1));
        }
        return bytes;
    }

    /**
     * 单字节字符，取字符串的第一个字符；空串或 null 为 0
     */
    public static byte[] charToByte(String str) {
        return new byte[]{(byte) (str == null || str.isEmpty() ? 0 : str.charAt(0))};
    }

    private static ByteBuffer allocate(int size) {
        // ByteBuffer defaults to big-endian, so every builder goes through this to get
        // little-endian multi-byte fields.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * contractNo[101] priceMax1 priceMin1 growthWidthMax growthWidthMin(double)
     */
    public static byte[] getMonitorOrderInsertByte(MonitorOrderInsert order) {
        // 101 string bytes plus four 8-byte doubles make 133 bytes.
        ByteBuffer buffer = allocate(101 + 8 * 4);
        buffer.put(stringToByte(order.getContractNo(), 101));
        buffer.putDouble(order.getPriceMax1());
        buffer.putDouble(order.getPriceMin1());
        buffer.putDouble(order.getGrowthWidthMax());
        buffer.putDouble(order.getGrowthWidthMin());
        return buffer.array();
    }

    /**
     * orderId(int) action(char)
     */
    public static byte[] getMonitorOrderActionByte(MonitorOrderAction action) {
        // A 4-byte int plus one char byte makes 5 bytes.
        ByteBuffer buffer = allocate(5);
        buffer.putInt(action.getOrderId());
        buffer.put((byte) action.getAction());
        return buffer.array();
    }

    /**
     * companyNo[11] userNo[21] addrTypeNo[21] tradeApi[21] password[51]
     */
    public static byte[] getTradeLoginByte(TradeLogin login, String password) {
        // Five fixed strings total 125 bytes; the password comes as a separate argument rather
        // than from the login bean.
        ByteBuffer buffer = allocate(11 + 21 + 21 + 21 + 51);
        buffer.put(stringToByte(login.getCompanyNo(), 11));
        buffer.put(stringToByte(login.getUserNo(), 21));
        buffer.put(stringToByte(login.getAddrTypeNo(), 21));
        buffer.put(stringToByte(login.getTradeApi(), 21));
        buffer.put(stringToByte(password, 51));
        return buffer.array();
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] contractNo[101] orderType orderWay validType direct
     * offset hedge strategyType orderPriceType triggerMode triggerCondition(char)
     * orderPrice triggerPrice(double) orderQty(long) addOne autoCloseFlag(char 'Y'/'N')
     * parentOrderNo[21]
     */
    public static byte[] getInsertOrderByte(InsertOrder order, double orderPrice) {
        // 154 string bytes, ten char bytes, two doubles, one long, two flag bytes and the 21-byte
        // parent number sum to 211 bytes.
        ByteBuffer buffer = allocate(11 + 21 + 21 + 101 + 10 + 8 + 8 + 8 + 2 + 21);
        buffer.put(stringToByte(order.getCompanyNo(), 11));
        buffer.put(stringToByte(order.getUserNo(), 21));
        buffer.put(stringToByte(order.getAddressNo(), 21));
        buffer.put(stringToByte(order.getContractNo(), 101));
        buffer.put((byte) order.getOrderType());
        buffer.put((byte) order.getOrderWay());
        buffer.put((byte) order.getValidType());
        buffer.put((byte) order.getDirect());
        buffer.put((byte) order.getOffset());
        buffer.put((byte) order.getHedge());
        buffer.put((byte) order.getStrategyType());
        buffer.put((byte) order.getOrderPriceType());
        buffer.put((byte) order.getTriggerMode());
        buffer.put((byte) order.getTriggerCondition());
        // The price is taken from the orderPrice argument rather than from the order bean.
        buffer.putDouble(orderPrice);
        buffer.putDouble(order.getTriggerPrice());
        // A null quantity is written as 0.
        buffer.putLong(order.getOrderQty() == null ? 0 : order.getOrderQty().longValue());
        buffer.put((byte) (order.isAddOne() ? 'Y' : 'N'));
        buffer.put((byte) (order.isAutoCloseFlag() ? 'Y' : 'N'));
        buffer.put(stringToByte(order.getParentOrderNo(), 21));
        return buffer.array();
    }
}
