/*
 * Turns the text reply to the address query into an object. parseObject splits it into the
 * JsonRspHead and JsonRspData sections, the constructor reads the error fields from the head and
 * the Address array from the data, and getV1Address or getV2Address later turn matching array
 * entries into Address objects. A reply that can't be parsed, or lacks either section, yields
 * null, so callers must check before reading.
 */
package com.zenbenia.http.bean.rsp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbenia.database.table.Address;

import java.util.ArrayList;
import java.util.List;

public class WebManageAddressRsp {
    private int ErrorCode;
    private String ErrorText;
    private int TotalCount;
    private JSONArray Address;

    /**
     * Private, so instances come only from parseObject; a null or empty head leaves ErrorCode and
     * TotalCount at 0 and ErrorText null, and a null or empty data object leaves Address null.
     */
    private WebManageAddressRsp(JSONObject jHead, JSONObject jData) {
        if (jHead != null && !jHead.isEmpty()) {
            ErrorCode = jHead.getIntValue("ErrorCode");
            ErrorText = jHead.getString("ErrorText");
            TotalCount = jHead.getIntValue("TotalCount");
        }
        if (jData != null && !jData.isEmpty()) {
            Address = jData.getJSONArray("Address");
        }
    }

    public static WebManageAddressRsp parseObject(String Rsp) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(Rsp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }
        // getString yields each nested section as JSON text, which is parsed again below; a reply
        // holding only JsonRspHead returns null.
        String jsHead = jsonObject.getString("JsonRspHead");
        String jsData = jsonObject.getString("JsonRspData");
        return (jsHead != null && jsData != null) ? new
                WebManageAddressRsp(JSON.parseObject(jsHead), JSONObject.parseObject(jsData)) : null;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorText() {
        return ErrorText;
    }

    /**
     * Keeps only entries whose Ver is 1, reading Ip, Port and Remark from each; getIntValue reads
     * a missing Ver as 0, so such entries appear in neither list. With Address null the loop
     * doesn't run and an empty array is returned, never null.
     */
    public Address[] getV1Address() {
        List<Address> addressList = new ArrayList<>();
        for (int i = 0; Address != null && i < Address.size(); i++) {
            JSONObject jAddress = Address
                    .getJSONObject(i);
            if (jAddress.getIntValue("Ver") == 1) {
                String server = jAddress.getString("Ip");
                int port = jAddress.getIntValue("Port");
                Address address = new Address(server, port);
                String remark = jAddress.getString("Remark");
                address.setRemark(remark);
                addressList.add(address);
            }
        }

        return addressList.toArray(new Address[0]);
    }

    /**
     * Same mapping as getV1Address but for entries with Ver 2, e.g. an entry with Ver 2 and Port
     * 9000 gives one Address on port 9000.
     */
    public Address[] getV2Address(){
        List<Address> addressList = new ArrayList<>();
        for (int i = 0; Address != null && i < Address.size(); i++) {
            JSONObject jAddress = Address
                    .getJSONObject(i);
            if (jAddress.getIntValue("Ver") == 2) {
                String server = jAddress.getString("Ip");
                int port = jAddress.getIntValue("Port");
                Address address = new Address(server, port);
                String remark = jAddress.getString("Remark");
                address.setRemark(remark);
                addressList.add(address);
            }
        }

        return addressList.toArray(new Address[0]);
    }
}
