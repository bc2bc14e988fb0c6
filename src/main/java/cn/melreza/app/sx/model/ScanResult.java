/*
 * Holds one scanned qrCode string, which is null until set.
 */
package cn.melreza.app.sx.model;

public class ScanResult {
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
