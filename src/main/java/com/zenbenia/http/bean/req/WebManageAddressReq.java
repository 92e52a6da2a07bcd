/*
 * Builds the JSON text of a query request on the WebManageAddress table: getJson nests the head
 * object under JsonReqHead and the fixed body under JsonReqData. The head always carries Ver 0,
 * Rel 1, Action Q, the table name and an empty OperatorTime.
 */
package com.zenbenia.http.bean.req;

import com.alibaba.fastjson.JSONObject;

public class WebManageAddressReq {

    private static final String TABLE = "WebManageAddress";

    //认证 Code
    private String AuthCode;
    //当前版本 为0
    private int Ver = 0;
    //默认为1
    private int Rel = 1;
    //查询
    private String Action = "Q";
    //WebManageAddress 表
    private String Table = TABLE;
    //请求头中始终发送空字符串
    private String OperatorTime;
    //登录账号
    private String UserNo;

    public String getJson() {
        JSONObject JReqData = new JSONObject();
        JReqData.put("JsonReqHead", getJsonHead());
        JReqData.put("JsonReqData", getJsonData());

        return JReqData.toJSONString();
    }

    /**
     * The body is the same on every call: Count 100 and Index 0.
     */
    public JSONObject getJsonData() {
        JSONObject jsonData = new JSONObject();
        jsonData.put("Count", 100);
        jsonData.put("Index", 0);
        return jsonData;
    }

    public JSONObject getJsonHead() {
        JSONObject jsonHead = new JSONObject();
        // A null AuthCode or UserNo is sent as an empty string, so both keys are always present in
        // the head.
        jsonHead.put("AuthCode", (AuthCode != null ? AuthCode : ""));
        jsonHead.put("UserNo", (UserNo != null ? UserNo : ""));
        jsonHead.put("OperatorTime", "");
        jsonHead.put("Ver", Ver);
        jsonHead.put("Rel", Rel);
        jsonHead.put("Action", Action);
        jsonHead.put("Table", Table);
        return jsonHead;
    }
}
