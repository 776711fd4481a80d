/*
 * Plain holder for five double amounts. Each starts at 0.0 and is only set through its setter,
 * with no computation done here.
 */
package cn.taldevan.rma.global.data;

public class CalculateData {

    private double totalAmount;
    /**
     * The setters for this field and the next assign the field without "this." because the
     * parameter names differ in case. If the fields were renamed to lowercase, "this." would be
     * needed to avoid assigning the parameter to itself.
     */
    private double AmountWorth;
    private double AvailMargin;
    private double risk;
    private double safeRisk;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getAmountWorth() {
        return AmountWorth;
    }

    public void setAmountWorth(double amountWorth) {
        AmountWorth = amountWorth;
    }

    public double getAvailMargin() {
        return AvailMargin;
    }

    public void setAvailMargin(double availMargin) {
        AvailMargin = availMargin;
    }

    public double getRisk() {
        return risk;
    }

    public void setRisk(double risk) {
        this.risk = risk;
    }

    public double getSafeRisk() {
        return safeRisk;
    }

    public void setSafeRisk(double safeRisk) {
        this.safeRisk = safeRisk;
    }
}
