/*
 * Plain holder for one resettlement registration record: apply type and reason, person, period,
 * area codes and hospital entry, with getters and setters and no logic.
 */
package cn.melreza.app.sx.model;

public class OldHomeYdjyYdazBean {
  /**
   * The numeric fields are ints with no default, so an unset value reads 0, not null.
   */
  private int applyType;
  private int resettleRegistrationId;
  /**
   * Held as a long, so only an all-digit value fits, and it turns back into text without any
   * leading zeros. PreciseBean and OldManHomeGRZHBean keep their ID numbers as Strings.
   */
  private long idCard;
  private String applyReason;
  private String name;
  /**
   * An int tops out at 2147483647, so whatever time encoding fills startTime and endTime must stay
   * below that.
   */
  private int startTime;
  private int endTime;
  private int personNo;
  /**
   * Area codes are ints, so a code written with a leading zero comes back without it.
   */
  private int administrativeArea;
  private int medicalArea;
  private int resettleRegistrationHospitalId;

  public int getApplyType() {
    return applyType;
  }

  public void setApplyType(int applyType) {
    this.applyType = applyType;
  }

  public int getResettleRegistrationId() {
    return resettleRegistrationId;
  }

  public void setResettleRegistrationId(int resettleRegistrationId) {
    this.resettleRegistrationId = resettleRegistrationId;
  }

  public long getIdCard() {
    return idCard;
  }

  public void setIdCard(long idCard) {
    this.idCard = idCard;
  }

  public String getApplyReason() {
    return applyReason;
  }

  public void setApplyReason(String applyReason) {
    this.applyReason = applyReason;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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

  public int getPersonNo() {
    return personNo;
  }

  public void setPersonNo(int personNo) {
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

  public int getResettleRegistrationHospitalId() {
    return resettleRegistrationHospitalId;
  }

  public void setResettleRegistrationHospitalId(int resettleRegistrationHospitalId) {
    this.resettleRegistrationHospitalId = resettleRegistrationHospitalId;
  }
}
