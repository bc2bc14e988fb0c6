package cn.melreza.app.sx.model;

/**
 * 老人首页  个人账户
 */
public class OldManHomeGRZHBean extends OldManHomeYBCXBean {
    /**
     * The parent chain OldManHomeYBCXBean, OldManHomeDDYYBean and OldManHomeDDYDBean adds no
     * members, so every field here is this class's own.
     */
    private String name;
    /**
     * Held as a long, as in OldHomeYdjyYdazBean.
     */
    private long idCard;
    /**
     * The two balance amounts are double, while the yearly in, out and other-in figures are int
     * and hold no fractional part.
     */
    private double medicarePersonAccountBalance; //个人账户金额
    private int thisYearAccountIn; //年账户存入
    private double lastYearInCrash; //个人账户余额
    private int thisYearAccountOut; //年账户支出
    private int thisYearOtherIn; //个人账户本年其他收入

    public int getThisYearAccountIn() {
        return thisYearAccountIn;
    }

    public void setThisYearAccountIn(int thisYearAccountIn) {
        this.thisYearAccountIn = thisYearAccountIn;
    }

    public int getThisYearOtherIn() {
        return thisYearOtherIn;
    }

    public void setThisYearOtherIn(int thisYearOtherIn) {
        this.thisYearOtherIn = thisYearOtherIn;
    }

    public long getIdCard() {
        return idCard;
    }

    public void setIdCard(long idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLastYearInCrash() {
        return lastYearInCrash;
    }

    public void setLastYearInCrash(double lastYearInCrash) {
        this.lastYearInCrash = lastYearInCrash;
    }

    public int getThisYearAccountOut() {
        return thisYearAccountOut;
    }

    public void setThisYearAccountOut(int thisYearAccountOut) {
        this.thisYearAccountOut = thisYearAccountOut;
    }

    public double getMedicarePersonAccountBalance() {
        return medicarePersonAccountBalance;
    }

    public void setMedicarePersonAccountBalance(double medicarePersonAccountBalance) {
        this.medicarePersonAccountBalance = medicarePersonAccountBalance;
    }


}
