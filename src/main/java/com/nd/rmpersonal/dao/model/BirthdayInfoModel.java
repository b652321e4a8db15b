package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.dao.util.BeanUtil;

/**
 * 生日闹钟实体类
 *
 */
@BeanUtil.BeanColumnPrefix(prefix="t_birthday.")
public class BirthdayInfoModel extends BaseEntity implements BaseModel{
	
	@JSONField(name = "alarm_type")
	private int alarmType;
	/**
	 * The rule starts as a fresh instance, so getRule is non-null unless setRule(null) is called.
	 */
	private AlarmRuleModel rule = new AlarmRuleModel();
	private BirthdayModel birthday;
	@JSONField(name = "read_state")
	private int readState = 0;
	@JSONField(name = "alarm_flag")
	private int alarmFlag;
	/**
	 * The four time fields are longs, so a key missing from the JSON leaves them at 0.
	 */
	@JSONField(name = "gregorian_start_time")
	private long gregorianStartTime;
	@JSONField(name = "gregorian_end_time")
	private long gregorianEndTime;
	@JSONField(name = "lunar_start_time")
	private long lunarStartTime;
	@JSONField(name = "lunar_end_time")
	private long lunarEndTime;
	private String remark;
	
	
	
	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	/**
	 * @return the lunarStartTime
	 */
	public long getLunarStartTime() {
		return lunarStartTime;
	}
	/**
	 * @param lunarStartTime the lunarStartTime to set
	 */
	public void setLunarStartTime(long lunarStartTime) {
		this.lunarStartTime = lunarStartTime;
	}
	/**
	 * @return the gregorianStartTime
	 */
	public long getGregorianStartTime() {
		return gregorianStartTime;
	}
	/**
	 * @param gregorianStartTime the gregorianStartTime to set
	 */
	public void setGregorianStartTime(long gregorianStartTime) {
		this.gregorianStartTime = gregorianStartTime;
	}
	/**
	 * @return the lunarEndTime
	 */
	public long getLunarEndTime() {
		return lunarEndTime;
	}
	/**
	 * @param lunarEndTime the lunarEndTime to set
	 */
	public void setLunarEndTime(long lunarEndTime) {
		this.lunarEndTime = lunarEndTime;
	}
	/**
	 * @return the readState
	 */
	public int getReadState() {
		return readState;
	}
	/**
	 * @param readState the readState to set
	 */
	public void setReadState(int readState) {
		this.readState = readState;
	}
	
	/**
	 * @return the alarmType
	 */
	public int getAlarmType() {
		return alarmType;
	}
	/**
	 * @param alarmType the alarmType to set
	 */
	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}
	/**
	 * @return the birthday
	 */
	public BirthdayModel getBirthday() {
		return birthday;
	}
	/**
	 * @param birthday the birthday to set
	 */
	public void setBirthday(BirthdayModel birthday) {
		this.birthday = birthday;
	}
	
	
	/**
	 * @return the gregorianEndTime
	 */
	public long getGregorianEndTime() {
		return gregorianEndTime;
	}


	/**
	 * @param gregorianEndTime the gregorianEndTime to set
	 */
	public void setGregorianEndTime(long gregorianEndTime) {
		this.gregorianEndTime = gregorianEndTime;
	}


	/**
	 * @return the alarmFlag
	 */
	public int getAlarmFlag() {
		return alarmFlag;
	}


	/**
	 * @param alarmFlag the alarmFlag to set
	 */
	public void setAlarmFlag(int alarmFlag) {
		this.alarmFlag = alarmFlag;
	}
	
	
	/**
	 * @return the rule
	 */
	public AlarmRuleModel getRule() {
		return rule;
	}


	/**
	 * @param rule the rule to set
	 */
	public void setRule(AlarmRuleModel rule) {
		this.rule = rule;
	}


	/**
	 * Only alarmType, rule and birthday are printed. The times, flags, readState and remark are
	 * left out.
	 */
	@Override
	public String toString() {
		return "BirthdayInfoModel{" +
				"alarmType=" + alarmType +
				", rule=" + rule +
				", birthday=" + birthday +
				'}';
	}
}
