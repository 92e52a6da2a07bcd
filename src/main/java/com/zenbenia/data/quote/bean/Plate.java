/*
 * Plate node in a tree. plateNo identifies it, and parentPlateNo points to its parent, which
 * isFirstPlate uses to find top-level plates. The number and the parent can be changed after
 * construction; the name cannot.
 */
package com.zenbenia.data.quote.bean;

/**
 * 板块，一级板块没有父板块编号
 */
public class Plate {
    private String plateNo;
    private String plateName;
    private String parentPlateNo;

    public Plate() {
    }

    public Plate(String plateNo, String plateName, String parentPlateNo) {
        this.plateNo = plateNo;
        this.plateName = plateName;
        this.parentPlateNo = parentPlateNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPlateName() {
        return plateName;
    }

    public String getParentPlateNo() {
        return parentPlateNo;
    }

    public void setParentPlateNo(String parentPlateNo) {
        this.parentPlateNo = parentPlateNo;
    }

    /**
     * Null and empty both count as having no parent, so a top-level plate may arrive with either.
     */
    public boolean isFirstPlate() {
        return parentPlateNo == null || parentPlateNo.isEmpty();
    }
}
