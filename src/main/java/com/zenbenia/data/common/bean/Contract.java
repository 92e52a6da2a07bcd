/*
 * Ties a contract number and name to its Commodity and derives classification flags from the
 * commodity's type code and exchange. Equality and hashing use only contractNo, so two separately
 * built instances with the same number match in sets and maps. The checks go through helpers that
 * tolerate a null commodity, so a contract without one reports false for every boolean check
 * instead of throwing.
 */
package com.zenbenia.data.common.bean;

/**
 * 合约
 */
public class Contract {
    private final String contractNo;
    private final String contractName;
    private final Commodity commodity;

    public Contract(String contractNo, String contractName, Commodity commodity) {
        this.contractNo = contractNo;
        this.contractName = contractName;
        this.commodity = commodity;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getContractName() {
        return contractName;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    /**
     * 合约按合约编号相等(每次查询都得到新的对象)
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. Through Objects.equals, a null contractNo equals only
        // another null contractNo.
        return o instanceof Contract && java.util.Objects.equals(contractNo, ((Contract) o).contractNo);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(contractNo);
    }

    private String getExchangeNo() {
        // A missing commodity or a missing exchange both give "", which matches none of the
        // exchange codes tested below.
        Exchange exchange = commodity == null ? null : commodity.getExchange();
        return exchange == null ? "" : exchange.getExchangeNo();
    }

    private char getCommodityType() {
        // '\0' matches none of the type letters checked below, so a contract without a commodity
        // is never arbitrage, option or stock.
        return commodity == null ? '\0' : commodity.getCommodityType();
    }

    public boolean isArbitrageContract() {
        char type = getCommodityType();
        // Lowercase s and m are accepted too, so type 'm' counts as arbitrage.
        return type == 'S' || type == 'M' || type == 's' || type == 'm';
    }

    public boolean isOptionContract() {
        return getCommodityType() == 'O';
    }

    public boolean isForeignContract() {
        Exchange exchange = commodity == null ? null : commodity.getExchange();
        return exchange != null && exchange.isForeign();
    }

    public boolean isHongKongContract() {
        return "HKEX".equals(getExchangeNo());
    }

    public boolean isStock() {
        return getCommodityType() == 'T';
    }

    /**
     * 上交所、深交所的 ETF 期权
     */
    public boolean isETFContract() {
        String exchangeNo = getExchangeNo();
        return isOptionContract() && ("SSE".equals(exchangeNo) || "SZSE".equals(exchangeNo));
    }

    /**
     * 上期所黄金期权
     */
    public boolean isSHCauContract() {
        return commodity != null && commodity.getCommodityNo().startsWith("SHFE|O|AU");
    }

    /**
     * 港股展示买卖方总量
     */
    public boolean ownTotalQty() {
        return isHongKongContract() && isStock();
    }

    /**
     * 套利合约价格可为负
     */
    public boolean isPriceBelowZero() {
        return isArbitrageContract();
    }

    @Override
    public String toString() {
        return contractNo;
    }
}
