/*
 * Holds one commodity row of 36 fields: mostly codes and names as strings, plus prices and
 * quantities as doubles, ints and one float, and a nullable Long UpdateId. It has no logic beyond
 * accessors. The empty constructor leaves the strings and UpdateId null and the numbers at zero.
 * The full constructor assigns every field in declaration order, and each setter stores its
 * argument as given with no checks.
 */
package com.zenbenia.database.table;

/**
 * 行情品种代码表(quote.db)，UpdateId 标识写入它的那次更新
 */
public class TCommodity {

	/**
	 * Field names start with capitals and the setter parameters reuse the same names, so each
	 * setter must write through this. to reach the field. A bare assignment would only change the
	 * parameter.
	 */
	private String CommodityId;
	private String ExchangeNo;
	private String CurrencyNo;
	private String CHSName;
	private String CHTName;
	private String ENUName;
	/**
	 * CommodityDot, PriceTick and ExecuteDot are doubles, so a value such as 0.1 is held in binary
	 * floating point and may not be exact.
	 */
	private double CommodityDot;
	private String OptionType;
	private String SpreadDirect;
	private String ExecuteWay;
	private String CoverMode;
	private double PriceTick;
	/**
	 * PriceDeno is an int stored exactly as given, unlike the floating-point price fields around
	 * it.
	 */
	private int PriceDeno;
	private String QuoteUnitName;
	private String TradingUnitName;
	private String DepositGroupNo;
	/**
	 * PriceMultiple is the one float among the numeric fields. It holds about seven significant
	 * decimal digits, against roughly fifteen to sixteen for the doubles, and widens to double
	 * without loss.
	 */
	private float PriceMultiple;
	private double ExecuteDot;
	/**
	 * The two quantity limits are ints, so they range up to 2,147,483,647 and have no null state.
	 */
	private int MaxSingleOrderQty;
	private int MaxPositionQty;
	/**
	 * Four RCommodityId fields are followed by three Operator fields, then four PriceProp and four
	 * QtyProp fields. Each is an independent value, and nothing here ties their counts together.
	 */
	private String RCommodityId1;
	private String RCommodityId2;
	private String RCommodityId3;
	private String RCommodityId4;
	private String Operator1;
	private String Operator2;
	private String Operator3;
	private double PriceProp1;
	private double PriceProp2;
	private double PriceProp3;
	private double PriceProp4;
	private int QtyProp1;
	private int QtyProp2;
	private int QtyProp3;
	private int QtyProp4;
	/**
	 * UpdateId is the only boxed numeric field, so it alone can be null, e.g. on an object made
	 * with the empty constructor.
	 */
	private Long UpdateId;

	/**
	 * Leaves every field at its Java default, so a caller must set the values it needs through the
	 * setters.
	 */
	public TCommodity() {
	}

	/**
	 * Arguments are positional and many share a type. Swapping two of them, such as PriceProp1 and
	 * PriceProp2 or CHSName and CHTName, compiles and stores the wrong values without any error.
	 */
	public TCommodity(String CommodityId, String ExchangeNo, String CurrencyNo, String CHSName, String CHTName, String ENUName, double CommodityDot, String OptionType, String SpreadDirect, String ExecuteWay, String CoverMode, double PriceTick, int PriceDeno, String QuoteUnitName, String TradingUnitName, String DepositGroupNo, float PriceMultiple, double ExecuteDot, int MaxSingleOrderQty, int MaxPositionQty, String RCommodityId1, String RCommodityId2, String RCommodityId3, String RCommodityId4, String Operator1, String Operator2, String Operator3, double PriceProp1, double PriceProp2, double PriceProp3, double PriceProp4, int QtyProp1, int QtyProp2, int QtyProp3, int QtyProp4, Long UpdateId) {
		this.CommodityId = CommodityId;
		this.ExchangeNo = ExchangeNo;
		this.CurrencyNo = CurrencyNo;
		this.CHSName = CHSName;
		this.CHTName = CHTName;
		this.ENUName = ENUName;
		this.CommodityDot = CommodityDot;
		this.OptionType = OptionType;
		this.SpreadDirect = SpreadDirect;
		this.ExecuteWay = ExecuteWay;
		this.CoverMode = CoverMode;
		this.PriceTick = PriceTick;
		this.PriceDeno = PriceDeno;
		this.QuoteUnitName = QuoteUnitName;
		this.TradingUnitName = TradingUnitName;
		this.DepositGroupNo = DepositGroupNo;
		this.PriceMultiple = PriceMultiple;
		this.ExecuteDot = ExecuteDot;
		this.MaxSingleOrderQty = MaxSingleOrderQty;
		this.MaxPositionQty = MaxPositionQty;
		this.RCommodityId1 = RCommodityId1;
		this.RCommodityId2 = RCommodityId2;
		this.RCommodityId3 = RCommodityId3;
		this.RCommodityId4 = RCommodityId4;
		this.Operator1 = Operator1;
		this.Operator2 = Operator2;
		this.Operator3 = Operator3;
		this.PriceProp1 = PriceProp1;
		this.PriceProp2 = PriceProp2;
		this.PriceProp3 = PriceProp3;
		this.PriceProp4 = PriceProp4;
		this.QtyProp1 = QtyProp1;
		this.QtyProp2 = QtyProp2;
		this.QtyProp3 = QtyProp3;
		this.QtyProp4 = QtyProp4;
		// UpdateId is stored as the given reference, so passing null keeps it null.
		this.UpdateId = UpdateId;
	}

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String CommodityId) {
		this.CommodityId = CommodityId;
	}

	public String getExchangeNo() {
		return ExchangeNo;
	}

	public void setExchangeNo(String ExchangeNo) {
		this.ExchangeNo = ExchangeNo;
	}

	public String getCurrencyNo() {
		return CurrencyNo;
	}

	public void setCurrencyNo(String CurrencyNo) {
		this.CurrencyNo = CurrencyNo;
	}

	public String getCHSName() {
		return CHSName;
	}

	public void setCHSName(String CHSName) {
		this.CHSName = CHSName;
	}

	public String getCHTName() {
		return CHTName;
	}

	public void setCHTName(String CHTName) {
		this.CHTName = CHTName;
	}

	public String getENUName() {
		return ENUName;
	}

	public void setENUName(String ENUName) {
		this.ENUName = ENUName;
	}

	public double getCommodityDot() {
		return CommodityDot;
	}

	public void setCommodityDot(double CommodityDot) {
		this.CommodityDot = CommodityDot;
	}

	public String getOptionType() {
		return OptionType;
	}

	public void setOptionType(String OptionType) {
		this.OptionType = OptionType;
	}

	public String getSpreadDirect() {
		return SpreadDirect;
	}

	public void setSpreadDirect(String SpreadDirect) {
		this.SpreadDirect = SpreadDirect;
	}

	public String getExecuteWay() {
		return ExecuteWay;
	}

	public void setExecuteWay(String ExecuteWay) {
		this.ExecuteWay = ExecuteWay;
	}

	public String getCoverMode() {
		return CoverMode;
	}

	public void setCoverMode(String CoverMode) {
		this.CoverMode = CoverMode;
	}

	public double getPriceTick() {
		return PriceTick;
	}

	public void setPriceTick(double PriceTick) {
		this.PriceTick = PriceTick;
	}

	public int getPriceDeno() {
		return PriceDeno;
	}

	public void setPriceDeno(int PriceDeno) {
		this.PriceDeno = PriceDeno;
	}

	public String getQuoteUnitName() {
		return QuoteUnitName;
	}

	public void setQuoteUnitName(String QuoteUnitName) {
		this.QuoteUnitName = QuoteUnitName;
	}

	public String getTradingUnitName() {
		return TradingUnitName;
	}

	public void setTradingUnitName(String TradingUnitName) {
		this.TradingUnitName = TradingUnitName;
	}

	public String getDepositGroupNo() {
		return DepositGroupNo;
	}

	public void setDepositGroupNo(String DepositGroupNo) {
		this.DepositGroupNo = DepositGroupNo;
	}

	/**
	 * Returns the float as stored. Assigning it to a double keeps the float's rounding, e.g. 0.1f
	 * becomes about 0.10000000149.
	 */
	public float getPriceMultiple() {
		return PriceMultiple;
	}

	public void setPriceMultiple(float PriceMultiple) {
		this.PriceMultiple = PriceMultiple;
	}

	public double getExecuteDot() {
		return ExecuteDot;
	}

	public void setExecuteDot(double ExecuteDot) {
		this.ExecuteDot = ExecuteDot;
	}

	public int getMaxSingleOrderQty() {
		return MaxSingleOrderQty;
	}

	public void setMaxSingleOrderQty(int MaxSingleOrderQty) {
		this.MaxSingleOrderQty = MaxSingleOrderQty;
	}

	public int getMaxPositionQty() {
		return MaxPositionQty;
	}

	public void setMaxPositionQty(int MaxPositionQty) {
		this.MaxPositionQty = MaxPositionQty;
	}

	public String getRCommodityId1() {
		return RCommodityId1;
	}

	public void setRCommodityId1(String RCommodityId1) {
		this.RCommodityId1 = RCommodityId1;
	}

	public String getRCommodityId2() {
		return RCommodityId2;
	}

	public void setRCommodityId2(String RCommodityId2) {
		this.RCommodityId2 = RCommodityId2;
	}

	public String getRCommodityId3() {
		return RCommodityId3;
	}

	public void setRCommodityId3(String RCommodityId3) {
		this.RCommodityId3 = RCommodityId3;
	}

	public String getRCommodityId4() {
		return RCommodityId4;
	}

	public void setRCommodityId4(String RCommodityId4) {
		this.RCommodityId4 = RCommodityId4;
	}

	public String getOperator1() {
		return Operator1;
	}

	public void setOperator1(String Operator1) {
		this.Operator1 = Operator1;
	}

	public String getOperator2() {
		return Operator2;
	}

	public void setOperator2(String Operator2) {
		this.Operator2 = Operator2;
	}

	public String getOperator3() {
		return Operator3;
	}

	public void setOperator3(String Operator3) {
		this.Operator3 = Operator3;
	}

	public double getPriceProp1() {
		return PriceProp1;
	}

	public void setPriceProp1(double PriceProp1) {
		this.PriceProp1 = PriceProp1;
	}

	public double getPriceProp2() {
		return PriceProp2;
	}

	public void setPriceProp2(double PriceProp2) {
		this.PriceProp2 = PriceProp2;
	}

	public double getPriceProp3() {
		return PriceProp3;
	}

	public void setPriceProp3(double PriceProp3) {
		this.PriceProp3 = PriceProp3;
	}

	public double getPriceProp4() {
		return PriceProp4;
	}

	public void setPriceProp4(double PriceProp4) {
		this.PriceProp4 = PriceProp4;
	}

	public int getQtyProp1() {
		return QtyProp1;
	}

	public void setQtyProp1(int QtyProp1) {
		this.QtyProp1 = QtyProp1;
	}

	public int getQtyProp2() {
		return QtyProp2;
	}

	public void setQtyProp2(int QtyProp2) {
		this.QtyProp2 = QtyProp2;
	}

	public int getQtyProp3() {
		return QtyProp3;
	}

	public void setQtyProp3(int QtyProp3) {
		this.QtyProp3 = QtyProp3;
	}

	public int getQtyProp4() {
		return QtyProp4;
	}

	public void setQtyProp4(int QtyProp4) {
		this.QtyProp4 = QtyProp4;
	}

	/**
	 * Returns null when no UpdateId was set. Unboxing it into a long in that case throws a
	 * NullPointerException.
	 */
	public Long getUpdateId() {
		return UpdateId;
	}

	public void setUpdateId(Long UpdateId) {
		this.UpdateId = UpdateId;
	}
}
