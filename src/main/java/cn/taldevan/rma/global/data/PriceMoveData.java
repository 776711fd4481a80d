/*
 * Mutable holder pairing an int type and an int id for a price move with its description text.
 * Both ints start at 0 and the text at null until set, and no checks are made.
 */
package cn.taldevan.rma.global.data;

public class PriceMoveData {
    private int priceMoveType; // 波动类型
    private int priceMoveID; // 波动ID
    private String priceMoveDesc; // 波动描述

    public int getPriceMoveType() {
        return priceMoveType;
    }

    public void setPriceMoveType(int priceMoveType) {
        this.priceMoveType = priceMoveType;
    }

    public int getPriceMoveID() {
        return priceMoveID;
    }

    public void setPriceMoveID(int priceMoveID) {
        this.priceMoveID = priceMoveID;
    }

    public String getPriceMoveDesc() {
        return priceMoveDesc;
    }

    public void setPriceMoveDesc(String priceMoveDesc) {
        this.priceMoveDesc = priceMoveDesc;
    }
}
