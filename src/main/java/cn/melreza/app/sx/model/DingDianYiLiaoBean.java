/*
 * Record of one long code and five String fields, each exposed through a getter and setter with no
 * checks or derived values.
 */
package cn.melreza.app.sx.model;

public class DingDianYiLiaoBean {

    /**
     * Primitive long, so an unset code reads 0 rather than null, and 0 cannot be told apart from a
     * real code of 0. Leading zeros are lost, so text "007" stored here becomes 7.
     */
    private long medicalOrganCode;
    /**
     * The phone number is kept as a String, so leading zeros and separators survive as set.
     */
    private String hospitalTelephone;
    private String hospitalLevel;
    private String medicalOrganName;
    private String hospitalAddress;
    private String medicalOrganType;

    public long getMedicalOrganCode() {
        return medicalOrganCode;
    }

    public void setMedicalOrganCode(long medicalOrganCode) {
        this.medicalOrganCode = medicalOrganCode;
    }

    public String getHospitalTelephone() {
        return hospitalTelephone;
    }

    public void setHospitalTelephone(String hospitalTelephone) {
        this.hospitalTelephone = hospitalTelephone;
    }

    public String getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public String getMedicalOrganName() {
        return medicalOrganName;
    }

    public void setMedicalOrganName(String medicalOrganName) {
        this.medicalOrganName = medicalOrganName;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getMedicalOrganType() {
        return medicalOrganType;
    }

    public void setMedicalOrganType(String medicalOrganType) {
        this.medicalOrganType = medicalOrganType;
    }
}
