/*
 * Two balances, balance and walletBalance, held as strings, so callers must parse them before any
 * arithmetic; both are null until set.
 */
package cn.melreza.app.sx.model;

public class PerMedTreatBean {
    private String balance;
    private String walletBalance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }
}
