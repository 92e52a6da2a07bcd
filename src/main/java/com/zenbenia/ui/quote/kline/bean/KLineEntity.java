/*
 * Holds the technical indicator values computed for a single K-line bar, with a validity flag per
 * indicator. Each indicator keeps its values in a SparseArray keyed by int, in an ArrayList, or in
 * a single double, and every flag starts false. Getters hand out the live container rather than a
 * copy, so a caller can fill it in place, and setters swap in the given reference. Values and
 * flags are set independently, so a reader checks the flag before trusting the numbers.
 */
package com.zenbenia.ui.quote.kline.bean;

import android.util.SparseArray;

import java.util.ArrayList;

public class KLineEntity {
    /**
     * Fixed int codes for short-, middle- and long-term RSI, numbered 0 to 2.
     */
    public static final int RSI_MIN_NO = 0;// 短期
    public static final int RSI_MID_NO = 1;// 中期
    public static final int RSI_MAX_NO = 2;// 长期

    // 均线
    private SparseArray<Double> MAIndex = new SparseArray<>();
    /**
     * False until set; the value setters never change it, so it must be set separately after
     * MAIndex is filled.
     */
    private boolean isMAValid = false;

    private SparseArray<Double> EMAIndex = new SparseArray<>();
    private boolean isEMAValid = false;

    private SparseArray<Double> EMA2Index = new SparseArray<>();
    private boolean isEMA2Valid = false;

    private SparseArray<Double> SMAIndex = new SparseArray<>();
    private boolean isSMAValid = false;

    /**
     * List-based indicators hold several values per bar by position; an empty list means nothing
     * was stored.
     */
    private ArrayList<Double> CDPIndex = new ArrayList<>();
    private boolean isCDPValid = false;

    private ArrayList<Double> BOLLIndex = new ArrayList<>();
    private boolean isBOLLValid = false;

    /**
     * Double fields start at 0.0, so only isSARValid tells an unset value from a real zero.
     */
    private double SARIndex;
    private boolean isSARValid = false;

    /**
     * Same rule as SARIndex: it reads 0.0 until set.
     */
    private double BBIIndex;
    private boolean isBBIValid = false;

    private double CCIIndex;
    private boolean isCCIValid = false;

    // 指标
    private ArrayList<Double> MACDIndex = new ArrayList<>();
    private boolean isMACDValid = false;

    /**
     * RSI values are keyed by int, so missing keys read back as null, as with MAIndex.
     */
    private SparseArray<Double> RSIIndex = new SparseArray<>();
    private boolean isRSIValid = false;

    private ArrayList<Double> KDJIndex = new ArrayList<>();
    private boolean isKDJValid = false;

    private ArrayList<Double> KDIndex = new ArrayList<>();
    private boolean isKDValid = false;

    private ArrayList<Double> SLOWKDIndex = new ArrayList<>();
    private boolean isSLOWKDValid = false;

    /**
     * A single double that is 0.0 until set; read isWRValid first.
     */
    private double WRIndex;
    private boolean isWRValid = false;

    private ArrayList<Double> BIASIndex = new ArrayList<>();
    private boolean isBIASValid = false;

    private ArrayList<Double> TRIXIndex = new ArrayList<>();
    private boolean isTRIXValid = false;

    private ArrayList<Double> MTMIndex = new ArrayList<>();
    private boolean isMTMValid = false;

    private ArrayList<Double> PSYIndex = new ArrayList<>();
    private boolean isPSYValid = false;

    /**
     * DMI and DDI each have their own list and flag, and setting one leaves the other unchanged.
     */
    private boolean isDMIValid = false;
    private ArrayList<Double> DMIIndex = new ArrayList<>();
    private ArrayList<Double> DDIIndex = new ArrayList<>();
    private boolean isDDIValid = false;

    private boolean isPUBUValid = false;
    /**
     * Keyed like MAIndex; missing keys read as null.
     */
    private SparseArray<Double> PUBUIndex = new SparseArray<>();

    private ArrayList<Double> ARBRIndex = new ArrayList<>();
    private boolean isARBRValid = false;


    /**
     * Writes through the returned array change this entity directly.
     */
    public SparseArray<Double> getMAIndex() {
        return MAIndex;
    }

    /**
     * Stores the given reference in place of the default empty array; passing null makes later
     * getMAIndex calls return null.
     */
    public void setMAIndex(SparseArray<Double> maIndex) {
        MAIndex = maIndex;
    }

    public boolean isMAValid() {
        return isMAValid;
    }

    /**
     * Changes only the flag, never the stored values.
     */
    public void setMAValid(boolean MAValid) {
        isMAValid = MAValid;
    }

    public SparseArray<Double> getEMAIndex() {
        return EMAIndex;
    }

    public void setEMAIndex(SparseArray<Double> EMAIndex) {
        this.EMAIndex = EMAIndex;
    }

    public boolean isEMAValid() {
        return isEMAValid;
    }

    public void setEMAValid(boolean EMAValid) {
        isEMAValid = EMAValid;
    }

    public SparseArray<Double> getEMA2Index() {
        return EMA2Index;
    }

    public void setEMA2Index(SparseArray<Double> EMA2Index) {
        this.EMA2Index = EMA2Index;
    }

    public boolean isEMA2Valid() {
        return isEMA2Valid;
    }

    public void setEMA2Valid(boolean EMA2Valid) {
        isEMA2Valid = EMA2Valid;
    }

    public SparseArray<Double> getSMAIndex() {
        return SMAIndex;
    }

    public void setSMAIndex(SparseArray<Double> SMAIndex) {
        this.SMAIndex = SMAIndex;
    }

    public boolean isSMAValid() {
        return isSMAValid;
    }

    public void setSMAValid(boolean SMAValid) {
        isSMAValid = SMAValid;
    }

    /**
     * The list returned is the one stored here, so clearing it also empties this entity's CDP
     * values.
     */
    public ArrayList<Double> getCDPIndex() {
        return CDPIndex;
    }

    /**
     * Replaces the list reference; the flag keeps its previous state.
     */
    public void setCDPIndex(ArrayList<Double> CDPIndex) {
        this.CDPIndex = CDPIndex;
    }

    public boolean isCDPValid() {
        return isCDPValid;
    }

    public void setCDPValid(boolean CDPValid) {
        isCDPValid = CDPValid;
    }

    public ArrayList<Double> getBOLLIndex() {
        return BOLLIndex;
    }

    public void setBOLLIndex(ArrayList<Double> BOLLIndex) {
        this.BOLLIndex = BOLLIndex;
    }

    public boolean isBOLLValid() {
        return isBOLLValid;
    }

    public void setBOLLValid(boolean BOLLValid) {
        isBOLLValid = BOLLValid;
    }

    /**
     * Returns 0.0 if SARIndex was never set.
     */
    public double getSARIndex() {
        return SARIndex;
    }

    public void setSARIndex(double SARIndex) {
        this.SARIndex = SARIndex;
    }

    public boolean isSARValid() {
        return isSARValid;
    }

    public void setSARValid(boolean SARValid) {
        isSARValid = SARValid;
    }

    public double getBBIIndex() {
        return BBIIndex;
    }

    public void setBBIIndex(double BBIIndex) {
        this.BBIIndex = BBIIndex;
    }

    public boolean isBBIValid() {
        return isBBIValid;
    }

    public void setBBIValid(boolean BBIValid) {
        isBBIValid = BBIValid;
    }

    public double getCCIIndex() {
        return CCIIndex;
    }

    public void setCCIIndex(double CCIIndex) {
        this.CCIIndex = CCIIndex;
    }

    public boolean isCCIValid() {
        return isCCIValid;
    }

    public void setCCIValid(boolean CCIValid) {
        isCCIValid = CCIValid;
    }

    public ArrayList<Double> getMACDIndex() {
        return MACDIndex;
    }

    public void setMACDIndex(ArrayList<Double> MACDIndex) {
        this.MACDIndex = MACDIndex;
    }

    public boolean isMACDValid() {
        return isMACDValid;
    }

    public void setMACDValid(boolean MACDValid) {
        isMACDValid = MACDValid;
    }

    /**
     * Returns the stored map; callers that add entries update this bar's RSI directly.
     */
    public SparseArray<Double> getRSIIndex() {
        return RSIIndex;
    }

    /**
     * Unlike the other value setters it is named setRSI rather than setRSIIndex; it replaces the
     * RSI map.
     */
    public void setRSI(SparseArray<Double> RSIIndex) {
        this.RSIIndex = RSIIndex;
    }

    public boolean isRSIValid() {
        return isRSIValid;
    }

    public void setRSIValid(boolean RSIValid) {
        isRSIValid = RSIValid;
    }

    public ArrayList<Double> getKDJIndex() {
        return KDJIndex;
    }

    public void setKDJIndex(ArrayList<Double> KDJIndex) {
        this.KDJIndex = KDJIndex;
    }

    public boolean isKDJValid() {
        return isKDJValid;
    }

    public void setKDJValid(boolean KDJValid) {
        isKDJValid = KDJValid;
    }

    public ArrayList<Double> getKDIndex() {
        return KDIndex;
    }

    public void setKDIndex(ArrayList<Double> KDIndex) {
        this.KDIndex = KDIndex;
    }

    public boolean isKDValid() {
        return isKDValid;
    }

    public void setKDValid(boolean KDValid) {
        isKDValid = KDValid;
    }

    public ArrayList<Double> getSLOWKDIndex() {
        return SLOWKDIndex;
    }

    public void setSLOWKDIndex(ArrayList<Double> SLOWKDIndex) {
        this.SLOWKDIndex = SLOWKDIndex;
    }

    public boolean isSLOWKDValid() {
        return isSLOWKDValid;
    }

    public void setSLOWKDValid(boolean SLOWKDValid) {
        isSLOWKDValid = SLOWKDValid;
    }

    /**
     * Returns 0.0 when unset, which isWRValid distinguishes from a real zero.
     */
    public double getWRIndex() {
        return WRIndex;
    }

    public void setWRIndex(double WRIndex) {
        this.WRIndex = WRIndex;
    }

    public boolean isWRValid() {
        return isWRValid;
    }

    public void setWRValid(boolean WRValid) {
        isWRValid = WRValid;
    }

    public ArrayList<Double> getBIASIndex() {
        return BIASIndex;
    }

    public void setBIASIndex(ArrayList<Double> BIASIndex) {
        this.BIASIndex = BIASIndex;
    }

    public boolean isBIASValid() {
        return isBIASValid;
    }

    public void setBIASValid(boolean BIASValid) {
        isBIASValid = BIASValid;
    }

    public ArrayList<Double> getTRIXIndex() {
        return TRIXIndex;
    }

    public void setTRIXIndex(ArrayList<Double> TRIXIndex) {
        this.TRIXIndex = TRIXIndex;
    }

    public boolean isTRIXValid() {
        return isTRIXValid;
    }

    public void setTRIXValid(boolean TRIXValid) {
        isTRIXValid = TRIXValid;
    }

    public ArrayList<Double> getMTMIndex() {
        return MTMIndex;
    }

    public void setMTMIndex(ArrayList<Double> MTMIndex) {
        this.MTMIndex = MTMIndex;
    }

    public boolean isMTMValid() {
        return isMTMValid;
    }

    public void setMTMValid(boolean MTMValid) {
        isMTMValid = MTMValid;
    }

    public ArrayList<Double> getPSYIndex() {
        return PSYIndex;
    }

    public void setPSYIndex(ArrayList<Double> PSYIndex) {
        this.PSYIndex = PSYIndex;
    }

    public boolean isPSYValid() {
        return isPSYValid;
    }

    public void setPSYValid(boolean PSYValid) {
        isPSYValid = PSYValid;
    }

    /**
     * The returned DMI list is live; DDI values are kept in a separate list.
     */
    public ArrayList<Double> getDMIIndex() {
        return DMIIndex;
    }

    public void setDMIIndex(ArrayList<Double> DMIIndex) {
        this.DMIIndex = DMIIndex;
    }

    public boolean isDMIValid() {
        return isDMIValid;
    }

    public void setDMIValid(boolean DMIValid) {
        isDMIValid = DMIValid;
    }

    /**
     * Separate from DMIIndex, so replacing one list leaves the other untouched.
     */
    public ArrayList<Double> getDDIIndex() {
        return DDIIndex;
    }

    public void setDDIIndex(ArrayList<Double> DDIIndex) {
        this.DDIIndex = DDIIndex;
    }

    public boolean isDDIValid() {
        return isDDIValid;
    }

    public void setDDIValid(boolean DDIValid) {
        isDDIValid = DDIValid;
    }

    /**
     * The PUBU map is live; missing keys give null.
     */
    public SparseArray<Double> getPUBUIndex() {
        return PUBUIndex;
    }

    public void setPUBUIndex(SparseArray<Double> PUBUIndex) {
        this.PUBUIndex = PUBUIndex;
    }

    public boolean isPUBUValid() {
        return isPUBUValid;
    }

    public void setPUBUValid(boolean PUBUValid) {
        isPUBUValid = PUBUValid;
    }

    public ArrayList<Double> getARBRIndex() {
        return ARBRIndex;
    }

    /**
     * Replaces the list; isARBRValid stays as it was.
     */
    public void setARBRIndex(ArrayList<Double> ARBRIndex) {
        this.ARBRIndex = ARBRIndex;
    }

    public boolean isARBRValid() {
        return isARBRValid;
    }

    /**
     * Only the ARBR flag changes; the list is left as stored.
     */
    public void setARBRValid(boolean ARBRValid) {
        isARBRValid = ARBRValid;
    }
}
