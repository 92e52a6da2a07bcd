/*
 * Declares the ARouter-provided service that turns an API's error code and raw message into
 * display text, along with the API type strings used as its key.
 */
package com.zenbenia.data.api.server;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * API错误代码解析 ARouter接口
 */
public interface EsErrorMessage extends IProvider {
  String API_TYPE_QUOTE = "QuoteApi";
  String API_TYPE_ESTAR = "_Estar_";
  String API_TYPE_CTP = "_CTP_";
  String API_TYPE_KST = "_KST_";
  String API_TYPE_DIPPER = "_DIPPER_";
  String API_TYPE_DAY_STAR = "_DAYSTAR_";
  String API_TYPE_HUND_SUN = "_Hundsun_";

  String API_TYPE_CTPETF = "_CTPETF_";
  String API_TYPE_CTP_STOCK = "_CTPSTOCK_";

  String API_TYPE_CT_FEMA = "_FEMASCTM_";
  String API_TYPE_CT_CTP = "_Ctpct_";
  String API_TYPE_CT_CTPETF = "_CTPETFCT_";
  String API_TYPE_CT_CTP_STOCK = "_CTPSTOCKCT_";
  String API_TYPE_CT_KINGSTAR = "_Kingstarct_";
  String API_TYPE_CT_DIPPER = "_Dipperct_";
  String API_TYPE_CT_DAY_STAR = "_Daystarct_";
  String API_TYPE_CT_HUND_SUN = "_Hundsunct_";
  String API_TYPE_CT_KST = "_Kstct_";

  /**
   * The api argument selects which code set applies, for example API_TYPE_QUOTE; msgCode and msg
   * are the server's code and raw text.
   */
  String getErrorMessage(String api, int msgCode, String msg);
}
