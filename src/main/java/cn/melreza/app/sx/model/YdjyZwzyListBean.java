/*
 * Describes one list item as Gson fills it from JSON. The id number and name arrive under the keys
 * idCard and name but land in the fields idCardX and nameX; the other fields use their own names
 * as keys under Gson's default naming. Most values are numeric primitives, so a key missing from
 * the JSON leaves its field at 0 rather than null, and only applyReason, idCardX and nameX can be
 * null.
 */
package cn.melreza.app.sx.model;

import com.google.gson.annotations.SerializedName;

public class YdjyZwzyListBean{
    /**
     * 申请类型
     */
    private int applyType;
    /**
     * 证件号码
     */
    @SerializedName("idCard")
    private String idCardX;

    private String applyReason;
    /**
     * 姓名
     */
    @SerializedName("name")
    private String nameX;

    /**
     * An int, so Gson reports an error for a JSON number that is outside the int range or has a
     * fraction, instead of storing it.
     */
    private int medicalRegistrationNumber;

    /**
     * Both times are kept as given, with no unit conversion and no check that endTime is not
     * before startTime.
     */
    private int startTime;
    private int endTime;

    /**
     * The annotation names the same key as the field, so it matches the default mapping. The long
     * type accepts numbers beyond the int range, which the other numeric fields cannot hold.
     */
    @SerializedName("personNo")
    private long personNo;

    private int administrativeArea;
    private int medicalArea;
    private int resettleRegistrationId;
    private int resettleRegistrationHospitalId;

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getIdCardX() {
        return idCardX;
    }

    public void setIdCardX(String idCardX) {
        this.idCardX = idCardX;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getNameX() {
        return nameX;
    }

    public void setNameX(String nameX) {
        this.nameX = nameX;
    }

    public int getMedicalRegistrationNumber() {
        return medicalRegistrationNumber;
    }

    public void setMedicalRegistrationNumber(int medicalRegistrationNumber) {
        this.medicalRegistrationNumber = medicalRegistrationNumber;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public long getPersonNo() {
        return personNo;
    }

    public void setPersonNo(long personNo) {
        this.personNo = personNo;
    }

    public int getAdministrativeArea() {
        return administrativeArea;
    }

    public void setAdministrativeArea(int administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    public int getMedicalArea() {
        return medicalArea;
    }

    public void setMedicalArea(int medicalArea) {
        this.medicalArea = medicalArea;
    }

    public int getResettleRegistrationId() {
        return resettleRegistrationId;
    }

    public void setResettleRegistrationId(int resettleRegistrationId) {
        this.resettleRegistrationId = resettleRegistrationId;
    }

    public int getResettleRegistrationHospitalId() {
        return resettleRegistrationHospitalId;
    }

    public void setResettleRegistrationHospitalId(int resettleRegistrationHospitalId) {
        this.resettleRegistrationHospitalId = resettleRegistrationHospitalId;
    }


}
