/*
 * Holds one person's name, ID number and personal-account amounts. Its three parent classes are
 * empty, so every field it has is declared here.
 */
package cn.melreza.app.sx.model;

/**
 * 老人首页  个人账户
 */
public class OldManHomeGRZHBean extends OldManHomeYBCXBean {
    private String name;
    /**
     * Held as a String, as an ID number may end in the check letter X.
     */
    private String idCard;
    /**
     * All amounts are double, as each may have cents.
     */
    private double medicarePersonAccountBalance; //个人账户金额
    private double thisYearAccountIn; //年账户存入
    private double lastYearInCrash; //个人账户余额
    private double thisYearAccountOut; //年账户支出
    private double thisYearOtherIn; //个人账户本年其他收入

    /**
     * Amounts read 0.0 when unset, which looks the same as a true zero amount.
     */
    public double getThisYearAccountIn() {
        return thisYearAccountIn;
    }

    public void setThisYearAccountIn(double thisYearAccountIn) {
        this.thisYearAccountIn = thisYearAccountIn;
    }

    public double getThisYearOtherIn() {
        return thisYearOtherIn;
    }

    public void setThisYearOtherIn(double thisYearOtherIn) {
        this.thisYearOtherIn = thisYearOtherIn;
    }

    /**
     * idCard is a String here while OldHomeYdjyYdazBean keeps a long idCard, so comparing the two
     * needs a conversion.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor keeps the field's spelling, lastYearInCrash, so any mapping by name must use it
     * exactly.
     */
    public double getLastYearInCrash() {
        return lastYearInCrash;
    }

    public void setLastYearInCrash(double lastYearInCrash) {
        this.lastYearInCrash = lastYearInCrash;
    }

    public double getThisYearAccountOut() {
        return thisYearAccountOut;
    }

    public void setThisYearAccountOut(double thisYearAccountOut) {
        this.thisYearAccountOut = thisYearAccountOut;
    }

    /**
     * A double holds most cent values inexactly; for example, 0.1 + 0.2 gives 0.30000000000000004,
     * so sums need rounding before display.
     */
    public double getMedicarePersonAccountBalance() {
        return medicarePersonAccountBalance;
    }

    public void setMedicarePersonAccountBalance(double medicarePersonAccountBalance) {
        this.medicarePersonAccountBalance = medicarePersonAccountBalance;
    }


}
