/*
 * Holds a person's realname and certNo with a set of account figures; every figure is a string, so
 * any sums or formatting must parse them first.
 */
package cn.melreza.app.sx.model;

public class OldManHomeYBDZPZBean {
    private String realname;
    private String certNo;
    /**
     * Kept as text; a null or empty value stays as it is and is never turned into zero here.
     */
    private String medicarePersonAccountBalance;
    /**
     * thisYearAccountOut, thisYearAccountIn and thisYearOtherIn are independent; nothing checks
     * that they add up to the balance.
     */
    private String thisYearAccountOut;
    private String thisYearAccountIn;
    private String thisYearOtherIn;
    /**
     * lastYearInCrash is a plain string like the other figures, with no parsing or default.
     */
    private String lastYearInCrash;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getMedicarePersonAccountBalance() {
        return medicarePersonAccountBalance;
    }

    public void setMedicarePersonAccountBalance(String medicarePersonAccountBalance) {
        this.medicarePersonAccountBalance = medicarePersonAccountBalance;
    }

    public String getThisYearAccountOut() {
        return thisYearAccountOut;
    }

    public void setThisYearAccountOut(String thisYearAccountOut) {
        this.thisYearAccountOut = thisYearAccountOut;
    }

    public String getThisYearAccountIn() {
        return thisYearAccountIn;
    }

    public void setThisYearAccountIn(String thisYearAccountIn) {
        this.thisYearAccountIn = thisYearAccountIn;
    }

    public String getThisYearOtherIn() {
        return thisYearOtherIn;
    }

    public void setThisYearOtherIn(String thisYearOtherIn) {
        this.thisYearOtherIn = thisYearOtherIn;
    }

    public String getLastYearInCrash() {
        return lastYearInCrash;
    }

    public void setLastYearInCrash(String lastYearInCrash) {
        this.lastYearInCrash = lastYearInCrash;
    }
}
