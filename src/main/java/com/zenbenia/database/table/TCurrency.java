/*
 * Plain data holder for one currency row, holding its code, exchange rate, interest rate and the
 * identifier of the update that wrote it; rows are built either with the full constructor or with
 * the no-argument constructor and the setters.
 */
package com.zenbenia.database.table;

/**
 * 币种代码表(quote.db)：汇率与利率，UpdateId 标识写入它的那次更新
 */
public class TCurrency {

	private String CurrencyNo;
	private double ExchangeRate;
	private double InterestRate;
	/**
	 * This is a boxed Long, unlike the two primitive rates, so it is null on a row made with the
	 * no-argument constructor until setUpdateId is called.
	 */
	private Long UpdateId;

	public TCurrency() {
	}

	public TCurrency(String CurrencyNo, double ExchangeRate, double InterestRate, Long UpdateId) {
		this.CurrencyNo = CurrencyNo;
		this.ExchangeRate = ExchangeRate;
		this.InterestRate = InterestRate;
		this.UpdateId = UpdateId;
	}

	public String getCurrencyNo() {
		return CurrencyNo;
	}

	public void setCurrencyNo(String CurrencyNo) {
		this.CurrencyNo = CurrencyNo;
	}

	public double getExchangeRate() {
		return ExchangeRate;
	}

	public void setExchangeRate(double ExchangeRate) {
		this.ExchangeRate = ExchangeRate;
	}

	public double getInterestRate() {
		return InterestRate;
	}

	public void setInterestRate(double InterestRate) {
		this.InterestRate = InterestRate;
	}

	public Long getUpdateId() {
		return UpdateId;
	}

	public void setUpdateId(Long UpdateId) {
		this.UpdateId = UpdateId;
	}
}
