/*
 * Flat record of thirty-three String fields, each with its own getter and setter and no logic
 * linking one to another. Nothing is validated or converted, so dates, year-month values, codes
 * and flags stay exactly as the text that was set. Only getPausInsuDate changes what it returns:
 * it turns null and the empty string into the empty string, while every other getter passes null
 * straight through.
 */
package cn.melreza.app.sx.model;

import android.text.TextUtils;

/**
 * Imports android.text.TextUtils for that one getter, so the Android framework classes must be
 * available wherever getPausInsuDate is called.
 */
public class CbxxBean {

    /**
     * Every field starts as null, and no constructor fills them, so an instance built with new has
     * all thirty-three unset.
     */
    private String crtInsuDate;
    private String poolareaNo;
    private String clctWay;
    private String psnType;
    private String psnInsuStas;
    private String updtTime;
    private String psnNo;
    private String rid;
    private String crteTime;
    private String empFom;
    /**
     * Year-month values like this one and fstInsuYm are kept as text. Comparing two of them with
     * compareTo orders them correctly only when both use the same fixed-width format.
     */
    private String acctCrtnYm;
    private String empName;
    private String insuAdmdvs;
    private String opterName;
    /**
     * Unlike the other fields, reads of this one are normalised: go through getPausInsuDate to get
     * "" instead of null.
     */
    private String pausInsuDate;
    private String psnInsuDate;
    private String maxAcctprd;
    private String crterName;
    private String empNo;
    private String insutype;
    private String crterId;
    private String qutsType;
    private String psnInsuRltsId;
    private String optinsNo;
    private String fstInsuYm;
    /**
     * This flag is held as a String, not a boolean, so any test on it is a text comparison such as
     * equals.
     */
    private String insutypeRetrFlag;
    private String psnInsuMgtEid;
    private String hiType;
    /**
     * Both rule codes are plain text, and nothing checks them against a set of known values.
     */
    private String clctRuleTypeCodg;
    private String clctstdCrtfRuleCodg;
    private String opterId;
    private String optTime;
    private String crteOptinsNo;

    /**
     * Returns the stored value as is, null included. The same holds for every getter here except
     * getPausInsuDate.
     */
    public String getCrtInsuDate() {
        return crtInsuDate;
    }

    public void setCrtInsuDate(String crtInsuDate) {
        this.crtInsuDate = crtInsuDate;
    }

    public String getPoolareaNo() {
        return poolareaNo;
    }

    public void setPoolareaNo(String poolareaNo) {
        this.poolareaNo = poolareaNo;
    }

    public String getClctWay() {
        return clctWay;
    }

    public void setClctWay(String clctWay) {
        this.clctWay = clctWay;
    }

    public String getPsnType() {
        return psnType;
    }

    public void setPsnType(String psnType) {
        this.psnType = psnType;
    }

    public String getPsnInsuStas() {
        return psnInsuStas;
    }

    public void setPsnInsuStas(String psnInsuStas) {
        this.psnInsuStas = psnInsuStas;
    }

    public String getCrteOptinsNo() {
        return crteOptinsNo;
    }

    public void setCrteOptinsNo(String crteOptinsNo) {
        this.crteOptinsNo = crteOptinsNo;
    }

    public String getUpdtTime() {
        return updtTime;
    }

    public void setUpdtTime(String updtTime) {
        this.updtTime = updtTime;
    }

    public String getPsnNo() {
        return psnNo;
    }

    public void setPsnNo(String psnNo) {
        this.psnNo = psnNo;
    }

    public String getOpterName() {
        return opterName;
    }

    public void setOpterName(String opterName) {
        this.opterName = opterName;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCrteTime() {
        return crteTime;
    }

    public void setCrteTime(String crteTime) {
        this.crteTime = crteTime;
    }

    public String getEmpFom() {
        return empFom;
    }

    public void setEmpFom(String empFom) {
        this.empFom = empFom;
    }

    public String getAcctCrtnYm() {
        return acctCrtnYm;
    }

    public void setAcctCrtnYm(String acctCrtnYm) {
        this.acctCrtnYm = acctCrtnYm;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getClctRuleTypeCodg() {
        return clctRuleTypeCodg;
    }

    public void setClctRuleTypeCodg(String clctRuleTypeCodg) {
        this.clctRuleTypeCodg = clctRuleTypeCodg;
    }

    public String getInsuAdmdvs() {
        return insuAdmdvs;
    }

    public void setInsuAdmdvs(String insuAdmdvs) {
        this.insuAdmdvs = insuAdmdvs;
    }

    public String getClctstdCrtfRuleCodg() {
        return clctstdCrtfRuleCodg;
    }

    public void setClctstdCrtfRuleCodg(String clctstdCrtfRuleCodg) {
        this.clctstdCrtfRuleCodg = clctstdCrtfRuleCodg;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getOpterId() {
        return opterId;
    }

    public void setOpterId(String opterId) {
        this.opterId = opterId;
    }

    public String getPausInsuDate() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both an unset field
        // and "" yield "". It does not trim, so a single space " " fails this test and is returned
        // unchanged.
        if (TextUtils.isEmpty(pausInsuDate)) {
            return "";
        }

        // Reached only for text of length one or more.
        return pausInsuDate;
    }

    /**
     * Stores null or "" as given. The substitution happens only on read, so the field itself still
     * tells null apart from empty.
     */
    public void setPausInsuDate(String pausInsuDate) {
        this.pausInsuDate = pausInsuDate;
    }

    public String getPsnInsuDate() {
        return psnInsuDate;
    }

    public void setPsnInsuDate(String psnInsuDate) {
        this.psnInsuDate = psnInsuDate;
    }

    public String getMaxAcctprd() {
        return maxAcctprd;
    }

    public void setMaxAcctprd(String maxAcctprd) {
        this.maxAcctprd = maxAcctprd;
    }

    public String getCrterName() {
        return crterName;
    }

    public void setCrterName(String crterName) {
        this.crterName = crterName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getInsutype() {
        return insutype;
    }

    public void setInsutype(String insutype) {
        this.insutype = insutype;
    }

    public String getCrterId() {
        return crterId;
    }

    public void setCrterId(String crterId) {
        this.crterId = crterId;
    }

    public String getQutsType() {
        return qutsType;
    }

    public void setQutsType(String qutsType) {
        this.qutsType = qutsType;
    }

    public String getPsnInsuRltsId() {
        return psnInsuRltsId;
    }

    public void setPsnInsuRltsId(String psnInsuRltsId) {
        this.psnInsuRltsId = psnInsuRltsId;
    }

    public String getOptinsNo() {
        return optinsNo;
    }

    public void setOptinsNo(String optinsNo) {
        this.optinsNo = optinsNo;
    }

    public String getFstInsuYm() {
        return fstInsuYm;
    }

    public void setFstInsuYm(String fstInsuYm) {
        this.fstInsuYm = fstInsuYm;
    }

    public String getInsutypeRetrFlag() {
        return insutypeRetrFlag;
    }

    public void setInsutypeRetrFlag(String insutypeRetrFlag) {
        this.insutypeRetrFlag = insutypeRetrFlag;
    }

    public String getPsnInsuMgtEid() {
        return psnInsuMgtEid;
    }

    public void setPsnInsuMgtEid(String psnInsuMgtEid) {
        this.psnInsuMgtEid = psnInsuMgtEid;
    }

    public String getHiType() {
        return hiType;
    }

    public void setHiType(String hiType) {
        this.hiType = hiType;
    }
}
