/*
 * Holds one reminder record, such as a birthday, and works out its current and following trigger
 * times from a solar or lunar date string. The Builder collects field values and copies them onto
 * a new or existing AlarmInfo. It then calls init, which runs refreshAlarmTime against the start
 * of today, and finally passes the record to AlarmStateManager to refresh its state. The state
 * methods setInAlarmState, setNoAlarmState, markAlarmRead and markAlarmNotify each return whether
 * a field changed, so callers can tell when the record needs saving. reset and parts of
 * refreshAlarmTime raise the isDirty flag themselves instead.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.model.AlarmCondition;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.model.annotation.OrmIgnore;
import com.nd.rmpersonal.utils.DateUtils;

/**
 * Implements Cloneable so clone can call super.clone(), and BaseModel brings in Serializable. The
 * three timestamp fields below are only read and written through their accessors here;
 * refreshAlarmTime works on time and nextTime instead.
 */
public class AlarmInfo extends BaseEntity implements BaseModel, Cloneable {
  /**
   * 触发时间戳
   */
  @JSONField(name="target_time_stamp")
  private long targetTimeStamp;

  /**
   * 下次触发时间戳
   */
  @JSONField(name="next_target_time_stamp")
  private long nextTargetTimeStamp;

  /**
   * 下次提醒时间戳
   */
  @JSONField(name="next_notify_time_stamp")
  private long nextNotifyTimeStamp;

  /**
   * 下次提醒时间
   */
  private CrmTime nextTime;

  /**
   * 提醒(生日)时间
   */
  private CrmTime time;


  /**
   * 公历日期
   */
  @JSONField(name= "solar_date")
  private String solarDate;

  /**
   * 农历日期
   */
  @JSONField(name= "lunar_date")
  private String lunarDate;

  /**
   * 日期类型，默认3
   */
  @JSONField(name= "date_type")
  private int dateType = DATE_TYPE.EXACT_TIME.value();

  /**
   * 提醒日期类型：公历农历和指定时间
   */
  @JSONField(name= "alarm_type")
  private int alarmType = ALARM_TYPE.EXACT_TIME.value();

  /**
   * 提醒的触发条件
   */
  @JSONField(name= "alarm_condition")
  private AlarmCondition alarmCondition = new AlarmCondition();

  /**
   * 是否在提醒期限内
   */
  private int inAlarm;

  /**
   * 是否已读
   */
  private int read;

  /**
   * 最后一次提醒时间
   */
  private CrmTime lastAlarmTime = CrmTime.ZERO_MILLISECONDS;

  /**
   * 是否需要提醒
   */
  private int notification;

  /**
   * 最后一次通知时间
   */
  private CrmTime lastNotifyTime = CrmTime.ZERO_MILLISECONDS;

  /**
   * 关联类型
   */
  @JSONField(name= "connect_type")
  private int connectType;

  /**
   * 关联Id
   */
  @JSONField(name= "connect_id")
  private String connectId;

  /**
   * 间接关联Id
   */
  private String indirectConnectId;

  /**
   * 可扩展的对象
   */
  @JSONField(name= "alarm_extra")
  private AlarmExtra alarmExtra;

  /**
   * 扩展字段：String
   */
  @JSONField(name="string_extra")
  private String stringExtra;

  /**
   * 扩展字段：64位整型
   */
  @JSONField(name="number_extra")
  private long numberExtra;

  /**
   * Set to true by reset and by the first exact-time pass of refreshAlarmTime; within this class
   * only setDirty(false) clears it again.
   */
  @OrmIgnore
  private boolean isDirty;

  /**
   * 设置是否脏数据
   */
  public void setDirty(final boolean dirty) {
    isDirty = dirty;
  }

  /**
   * 是否脏数据
   */
  public boolean isDirty() {
    return isDirty;
  }

  public long getTargetTimeStamp() {
    return targetTimeStamp;
  }

  public void setTargetTimeStamp(long targetTimeStamp) {
    this.targetTimeStamp = targetTimeStamp;
  }

  public long getNextTargetTimeStamp() {
    return nextTargetTimeStamp;
  }

  public void setNextTargetTimeStamp(long nextTargetTimeStamp) {
    this.nextTargetTimeStamp = nextTargetTimeStamp;
  }

  public long getNextNotifyTimeStamp() {
    return nextNotifyTimeStamp;
  }

  public void setNextNotifyTimeStamp(long nextNotifyTimeStamp) {
    this.nextNotifyTimeStamp = nextNotifyTimeStamp;
  }

  /**
   * Numeric codes stored in alarmType. refreshAlarmTime computes times for SOLAR, LUNAR and
   * SOLAR_LUNAR and handles code 3 by marking outDate. Any other code, including SPECIAL_TIME,
   * only has inAlarm cleared.
   */
  public enum ALARM_TYPE {
    SOLAR(0), LUNAR(1), SOLAR_LUNAR(2), EXACT_TIME(3), SPECIAL_TIME(4);

    private final int alarmType;

    ALARM_TYPE(int alarmType) {
      this.alarmType = alarmType;
    }

    public int value() {
      return alarmType;
    }
  }

  /**
   * Codes for connectType, telling what kind of object connectId refers to; bindConnectObj takes a
   * raw int, so stored values are not checked against this list.
   */
  public enum CONNECT_TYPE {
    CONTACT_BIRTHDAY(0), //联系人的提醒
    EVENT(1), // 交往提醒
    EVENT_TODO(2), //想做的事的提醒
    CONTACT_IMPORTANCE(3),// 联系人的重要日期的提醒
    HOLIDAY(4),// 节假日提醒
    SPOUSE_BIRTH(5),// 配偶的生日提醒
    PARENT_BIRTH(6),// 父母的生日提醒
    CHILD_BIRTH(7),// 子女的生日提醒
    SMS_BLESSING(8);// 短信祝福提醒

    private final int type;

    CONNECT_TYPE(int type) {
      this.type = type;
    }

    public int value() {
      return type;
    }
  }

  /**
   * Codes for dateType, which tells refreshAlarmTime which string to read: SOLAR reads solarDate,
   * any other code reads lunarDate. There is no code 2, and EXACT_TIME shares code 3 with
   * ALARM_TYPE.EXACT_TIME.
   */
  public enum DATE_TYPE {
    SOLAR(0), LUNAR(1), EXACT_TIME(3);

    private final int dateType;

    DATE_TYPE(int dateType) {
      this.dateType = dateType;
    }

    public int value() {
      return dateType;
    }
  }

  public CrmTime getTime() {
    return time;
  }

  public void setTime(CrmTime time) {
    this.time = time;
  }

  public CrmTime getNextTime() {
    return nextTime;
  }

  public void setNextTime(CrmTime nextTime) {
    this.nextTime = nextTime;
  }

  public String getSolarDate() {
    return solarDate;
  }

  public void setSolarDate(String solarDate) {
    this.solarDate = solarDate;
  }

  public String getLunarDate() {
    return lunarDate;
  }

  public void setLunarDate(String lunarDate) {
    this.lunarDate = lunarDate;
  }

  public int getDateType() {
    return dateType;
  }

  public void setDateType(int dateType) {
    this.dateType = dateType;
  }

  public int getAlarmType() {
    return alarmType;
  }

  public void setAlarmType(int alarmType) {
    this.alarmType = alarmType;
  }

  public AlarmCondition getAlarmCondition() {
    return alarmCondition;
  }

  public void setAlarmCondition(AlarmCondition alarmCondition) {
    this.alarmCondition = alarmCondition;
  }

  public CrmTime getLastAlarmTime() {
    return lastAlarmTime;
  }

  public void setLastAlarmTime(CrmTime lastAlarmTime) {
    this.lastAlarmTime = lastAlarmTime;
  }

  public int getInAlarm() {
    return inAlarm;
  }

  public void setInAlarm(int inAlarm) {
    this.inAlarm = inAlarm;
  }

  public int getRead() {
    return read;
  }

  public void setRead(int read) {
    this.read = read;
  }

  public int getNotification() {
    return notification;
  }

  public void setNotification(int notification) {
    this.notification = notification;
  }

  public int getOutDate() {
    return outDate;
  }

  public void setOutDate(int outDate) {
    this.outDate = outDate;
  }

  /**
   * Set to 1 by the first exact-time pass of refreshAlarmTime; the check against 1 there keeps
   * later refreshes from clearing nextTime or dirtying the record again.
   */
  @JSONField(name = "out_date")
  private int outDate;

  public CrmTime getLastNotifyTime() {
    return lastNotifyTime;
  }

  public void setLastNotifyTime(CrmTime lastNotifyTime) {
    this.lastNotifyTime = lastNotifyTime;
  }

  public int getConnectType() {
    return connectType;
  }

  public void setConnectType(int connectType) {
    this.connectType = connectType;
  }

  public String getConnectId() {
    return connectId;
  }

  public void setConnectId(String connectId) {
    this.connectId = connectId;
  }

  public String getIndirectConnectId() {
    return indirectConnectId;
  }

  public void setIndirectConnectId(String indirectConnectId) {
    this.indirectConnectId = indirectConnectId;
  }

  public AlarmExtra getAlarmExtra() {
    return alarmExtra;
  }

  public void setAlarmExtra(AlarmExtra alarmExtra) {
    this.alarmExtra = alarmExtra;
  }

  public String getStringExtra() {
    return stringExtra;
  }

  public void setStringExtra(String stringExtra) {
    this.stringExtra = stringExtra;
  }

  public long getNumberExtra() {
    return numberExtra;
  }

  public void setNumberExtra(long numberExtra) {
    this.numberExtra = numberExtra;
  }

  @Override
  public String toString() {
    // The formatted prefixes appear only for non-null times, so a null time still prints as
    // time=null while a null nextTime is left out entirely.
    String timeStr = "";
    if (time != null) {
      timeStr = "提醒(生日)时间= " + DateUtils.formatDate(time.getTime());

    }
    String nextTimeStr = "";
    if (nextTime != null) {
      nextTimeStr = "下次提醒(生日)时间= " + DateUtils.formatDate(nextTime.getTime()) + "time=" + nextTime;
    }
    return "AlarmInfo{" +
            timeStr +
            "time=" + time +
            nextTimeStr+
            ", solarDate='" + solarDate + '\'' +
            ", lunarDate='" + lunarDate + '\'' +
            ", alarmType=" + alarmType +
            ", alarmCondition=" + alarmCondition +
            ", inAlarm=" + inAlarm +
            ", read=" + read +
            ", lastAlarmTime=" + lastAlarmTime +
            ", notification=" + notification +
            ", lastNotifyTime=" + lastNotifyTime +
            ", connectType=" + connectType +
            ", connectId=" + connectId +
            ", alarmExtra=" + alarmExtra +
            "} " + super.toString();
  }

  @Override
  public AlarmInfo clone() {
    // Returns null, after printing the stack trace, if super.clone() throws
    // CloneNotSupportedException.
    AlarmInfo obj = null;
    try {
      obj = (AlarmInfo) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * 初始化成员变量属性
   */
  public void init() {
    // Order matters here. refreshAlarmTime may call reset, which sets read and notification to 1,
    // so the lines below run afterwards and put inAlarm, read, notification and both last times
    // back to zero. isDirty keeps whatever reset or the refresh set.
    refreshAlarmTime();
    inAlarm = 0;
    read = 0;
    lastAlarmTime = CrmTime.ZERO_MILLISECONDS;
    notification = 0;
    lastNotifyTime = CrmTime.ZERO_MILLISECONDS;
  }

  /**
   * 以当天零点为基准刷新提醒时间
   */
  public void refreshAlarmTime() {
    // Reads the system clock on every call, so two calls on either side of midnight compute from
    // different bases.
    refreshAlarmTime(DateUtils.getFirstMilliSecendOfDay(System.currentTimeMillis()));
  }

  public void reset() {
    // Restarts the read and notify state: it clears both last times and inAlarm, sets read and
    // notification to 1 and marks the record dirty. It runs at the start of each solar, lunar and
    // solar-lunar refresh, so recomputing dates always restarts this state.
    lastNotifyTime = CrmTime.ZERO_MILLISECONDS;
    lastAlarmTime = CrmTime.ZERO_MILLISECONDS;
    notification = 1;
    read = 1;
    inAlarm = 0;
    isDirty = true;
  }

  /**
   * 根据基准时间确定提醒时间time~nextTime
   * 在初始化的时候，需要初始化为零点
   *
   * @param baseTime 基准时间
   */
  public void refreshAlarmTime(long baseTime) {
    String dateString;
    // Code 0 reads solarDate; every other code, including 1 and 3, reads lunarDate.
    if (dateType == DATE_TYPE.SOLAR.value()) {
      dateString = solarDate;
    } else {
      dateString = lunarDate;
    }
    if (alarmType == ALARM_TYPE.SOLAR.value()) {
      reset();
      // Index 1 and 2 ask AlarmTimeHelper for the first and second occurrence counted from
      // baseTime. Each CrmTime carries a label naming the calendar it came from.
      long t1 = AlarmTimeHelper.getSolarBirthdayN(dateType, baseTime, dateString, 1);
      long t2 = AlarmTimeHelper.getSolarBirthdayN(dateType, baseTime, dateString, 2);
      time = new CrmTime(t1, CrmTimeUnit.MILLISECONDS, "solar");
      nextTime = new CrmTime(t2, CrmTimeUnit.MILLISECONDS, "solar");
    } else if (alarmType == ALARM_TYPE.LUNAR.value()) {
      reset();
      long t1 = AlarmTimeHelper.getLunarBirthdayN(dateType, baseTime, dateString, 1);
      long t2 = AlarmTimeHelper.getLunarBirthdayN(dateType, baseTime, dateString, 2);
      time = new CrmTime(t1, CrmTimeUnit.MILLISECONDS, "lunar");
      nextTime = new CrmTime(t2, CrmTimeUnit.MILLISECONDS, "lunar");
    } else if (alarmType == ALARM_TYPE.SOLAR_LUNAR.value()) {
      reset();
      // With both calendars active, time becomes the earlier of the first solar and first lunar
      // occurrence and nextTime the later one. For example, solar 10 March and lunar 2 April give
      // time = solar 10 March and nextTime = lunar 2 April.
      long st = AlarmTimeHelper.getSolarBirthdayN(dateType, baseTime, dateString, 1);
      long lt = AlarmTimeHelper.getLunarBirthdayN(dateType, baseTime, dateString, 1);
      // When both first occurrences fall on the same millisecond, one date covers both calendars,
      // so nextTime comes from the earlier of the two second occurrences. If those tie as well,
      // the lunar one is used, because the test is st < lt.
      if (st == lt) {
        time = new CrmTime(st, CrmTimeUnit.MILLISECONDS, "solar&lunar");
        st = AlarmTimeHelper.getSolarBirthdayN(dateType, baseTime, dateString, 2);
        lt = AlarmTimeHelper.getLunarBirthdayN(dateType, baseTime, dateString, 2);
        if (st < lt) {
          nextTime = new CrmTime(st, CrmTimeUnit.MILLISECONDS, "solar");
        } else {
          nextTime = new CrmTime(lt, CrmTimeUnit.MILLISECONDS, "lunar");
        }
      } else if (st < lt) {
        time = new CrmTime(st, CrmTimeUnit.MILLISECONDS, "solar");
        nextTime = new CrmTime(lt, CrmTimeUnit.MILLISECONDS, "lunar");
      } else {
        time = new CrmTime(lt, CrmTimeUnit.MILLISECONDS, "lunar");
        nextTime = new CrmTime(st, CrmTimeUnit.MILLISECONDS, "solar");
      }
    }
    // 对于指定时间的提醒，设置outDate为1
    else if (alarmType == DATE_TYPE.EXACT_TIME.value()) {
      inAlarm = 0;
      // Only the first exact-time refresh changes more than inAlarm: it drops nextTime, sets
      // outDate to 1 and marks the record dirty. Later calls see outDate 1 and leave the record
      // untouched apart from inAlarm.
      if (outDate != 1) {
        isDirty = true;
        nextTime = null;
        outDate = 1;
      }
    } else {
      // Other alarm types, such as SPECIAL_TIME, get no time computation; only inAlarm is cleared,
      // and the dirty flag is left as it was.
      inAlarm = 0;
    }
  }

  /**
   * 标记已经不需要提醒了
   */
  public boolean setNoAlarmState() {
    // Returns true only when inAlarm was not already 0, so repeated calls report no change.
    boolean isChanged = false;
    if (inAlarm != 0) {
      inAlarm = 0;
      isChanged = true;
    }
    return isChanged;
  }

  /**
   * 在需要提醒期限内
   */
  public boolean setInAlarmState(int read, int notification) {
    boolean isChanged = true;
    // Reports no change only when the record is already in alarm with the same read and
    // notification values; otherwise it writes all three fields and returns true. For example, a
    // record with inAlarm 1, read 1 and notification 1, called with (1, 0), gets notification 0
    // and returns true.
    if (inAlarm == 1 && this.read == read && this.notification == notification) {
      isChanged = false;
    } else {
      inAlarm = 1;
      this.read = read;
      this.notification = notification;
    }
    return isChanged;
  }

  /**
   * 标记已经提醒
   */
  public boolean markAlarmRead(CrmTime time) {
    boolean isChanged = false;
    // Nothing changes when read and notification are both 0 and lastAlarmTime equals the given
    // time; any difference zeroes both flags and records the time. time must not be null, since
    // equals is called on it.
    if (read != 0 || notification != 0 || !time.equals(lastAlarmTime)) {
      read = 0;
      notification = 0;
      lastAlarmTime = time;
      isChanged = true;
    }
    return isChanged;
  }

  /**
   * 标记已经通知
   */
  public boolean markAlarmNotify(CrmTime time) {
    boolean isChanged = false;
    // Unlike markAlarmRead, this leaves read alone and changes only notification and
    // lastNotifyTime; time must likewise be non-null.
    if (notification != 0 || !time.equals(lastNotifyTime)) {
      notification = 0;
      lastNotifyTime = time;
      isChanged = true;
    }
    return isChanged;
  }

  /**
   * Model生成构建方法
   */
  public static class Builder {
    /**
     * When set, build writes into this existing record instead of a new one, so the caller's
     * object is changed in place.
     */
    private AlarmInfo alarmInfo = null;
    /**
     * 提醒(生日)时间
     */
    private CrmTime time;

    /**
     * 下次提醒(生日)时间
     */
    private CrmTime nextTime;

    /**
     * 公历日期
     */
    private String solarDate;

    /**
     * 农历日期
     */
    private String lunarDate;

    /**
     * 日期类型，默认3
     */
    private int dateType = DATE_TYPE.EXACT_TIME.value();

    /**
     * 提醒类型：公历农历和指定时间
     */
    private int alarmType = ALARM_TYPE.EXACT_TIME.value();

    /**
     * 提醒的触发条件
     */
    private AlarmCondition alarmCondition = new AlarmCondition();

    /**
     * 是否在提醒期限内
     */
    private int inAlarm;

    /**
     * 是否已读
     */
    private int read;

    /**
     * 最后一次提醒时间
     */
    private CrmTime lastAlarmTime = CrmTime.ZERO_MILLISECONDS;

    /**
     * 是否需要提醒
     */
    private int notification;

    /**
     * 最后一次通知时间
     */
    private CrmTime lastNotifyTime = CrmTime.ZERO_MILLISECONDS;

    /**
     * 关联类型
     */
    private int connectType;

    /**
     * 关联Id
     */
    private String connectId;

    /**
     * 可扩展的对象
     */
    private AlarmExtra alarmExtra;

    public Builder() {
    }

    /**
     * 构造函数，基于已有的Model构建
     */
    public Builder(AlarmInfo alarmInfo) {
      // A null argument leaves the builder as the no-arg constructor does, so build creates a
      // fresh record. alarmCondition and the CrmTime values are the same references the source
      // holds. Fields not copied here, such as indirectConnectId, outDate and the extra fields,
      // are not written by build either, so an existing record keeps them.
      if (alarmInfo != null) {
        this.alarmInfo = alarmInfo;
        this.time = alarmInfo.getTime();
        this.nextTime = alarmInfo.getNextTime();
        this.solarDate = alarmInfo.getSolarDate();
        this.lunarDate = alarmInfo.getLunarDate();
        this.dateType = alarmInfo.getDateType();
        this.alarmType = alarmInfo.getAlarmType();
        this.alarmCondition = alarmInfo.getAlarmCondition();
        this.inAlarm = alarmInfo.getInAlarm();
        this.read = alarmInfo.getRead();
        this.lastAlarmTime = alarmInfo.getLastAlarmTime();
        this.notification = alarmInfo.getNotification();
        this.lastNotifyTime = alarmInfo.getLastNotifyTime();
        this.connectType = alarmInfo.getConnectType();
        this.connectId = alarmInfo.getConnectId();
        this.alarmExtra = alarmInfo.getAlarmExtra();

      }
    }

    public AlarmInfo build() {
      if (alarmInfo == null) {
        alarmInfo = new AlarmInfo();
      }
      // Every builder field overwrites the target, nulls included, before init runs.
      alarmInfo.setTime(time);
      alarmInfo.setNextTime(nextTime);
      alarmInfo.setSolarDate(solarDate);
      alarmInfo.setLunarDate(lunarDate);
      alarmInfo.setDateType(dateType);
      alarmInfo.setAlarmType(alarmType);
      alarmInfo.setAlarmCondition(alarmCondition);
      alarmInfo.setInAlarm(inAlarm);
      alarmInfo.setRead(read);
      alarmInfo.setLastAlarmTime(lastAlarmTime);
      alarmInfo.setNotification(notification);
      alarmInfo.setLastNotifyTime(lastNotifyTime);
      alarmInfo.setConnectType(connectType);
      alarmInfo.setConnectId(connectId);
      alarmInfo.setAlarmExtra(alarmExtra);

      // init then zeroes inAlarm, read, notification and both last times, so any values copied or
      // set for those are replaced. For solar, lunar and solar-lunar types it also recomputes time
      // and nextTime, and the first exact-time pass clears nextTime.
      alarmInfo.init();
      //刷新提醒状态
      AlarmStateManager.getInstance().refreshAlarmState(alarmInfo);
      return alarmInfo;
    }

    /**
     * Model属性绑定
     *
     * @param isLunarDate 是否为农历日期
     */
    public Builder bindDataStr(String dataStr, boolean isLunarDate) {
      // dateType is not changed here. refreshAlarmTime reads solarDate only when dateType is 0,
      // and lunarDate for any other code.
      if (isLunarDate) {
        setLunarDate(dataStr);
      } else {
        setSolarDate(dataStr);
      }
      return this;
    }

    public Builder bindBirthdayInfoModel(BirthdayInfoModel birthdayInfoModel){
      // Nothing changes when the model or its birthday is null. Date type codes 0 and 1 set the
      // matching dateType and date string; other codes leave both alone.
      if(birthdayInfoModel!=null && birthdayInfoModel.getBirthday() != null){
        BirthdayModel birthdayModel  = birthdayInfoModel.getBirthday();
        int type = birthdayModel.getDateType();
        if(type == 0){
          this.setDateType(DATE_TYPE.SOLAR.value());
          this.setSolarDate(AlarmTimeHelper.formatBirthDay(birthdayModel));
        }else if(type == 1){
          this.setDateType(DATE_TYPE.LUNAR.value());
          this.setLunarDate(AlarmTimeHelper.formatBirthDay(birthdayModel));
        }
        // Alarm type 0 maps to SOLAR, 1 to LUNAR and every other value, including unset ones, to
        // SOLAR_LUNAR.
        int alarmType = birthdayInfoModel.getAlarmType();
        if(alarmType ==0){
          this.setAlarmType(ALARM_TYPE.SOLAR.value());
        }else if(alarmType ==1){
          this.setAlarmType(ALARM_TYPE.LUNAR.value());
        }else{
          this.setAlarmType(ALARM_TYPE.SOLAR_LUNAR.value());
        }

      }
      return this;
    }

    /**
     * Model属性绑定
     */
    public Builder bindBirthdayInfoModel(BirthdayModel birthdayModel) {
      // Unlike the BirthdayInfoModel overload, the alarm type follows the date type here, so a
      // lunar birthday gets only lunar reminders. Date types other than 0 and 1 change nothing.
      if (birthdayModel != null) {
        int type = birthdayModel.getDateType();
        if (type == 0) {
          this.setDateType(DATE_TYPE.SOLAR.value());
          this.setSolarDate(AlarmTimeHelper.formatBirthDay(birthdayModel));
          this.setAlarmType(ALARM_TYPE.SOLAR.value());
        } else if (type == 1) {
          this.setDateType(DATE_TYPE.LUNAR.value());
          this.setLunarDate(AlarmTimeHelper.formatBirthDay(birthdayModel));
          this.setAlarmType(ALARM_TYPE.LUNAR.value());
        }
      }
      return this;
    }

    /**
     * 关联对象的绑定
     *
     * @param id   关联对象的ID
     */
    public Builder bindConnectObj(int type, String id) {
      setConnectType(type);
      setConnectId(id);
      return this;
    }

    /**
     * 提醒规则绑定
     */
    public Builder bindBirthdayAlarmRule(int dateAlarm) {
      // Maps the rule code to a beforeTime and a repeatTime. For example,
      // BEFORE_THREE_DAY_EVERYDAY gives 3 days and 1 day, while BEFORE_ONE_MONTH gives 1 month
      // with the default repeat of MAX_MILLISECONDS. Unmatched codes, like CURRENTDAY and
      // CUSTOM_DATE, end with 0 days and that default.
      CrmTime beforeTime = new CrmTime(0L, CrmTimeUnit.DAYS);
      CrmTime repeatTime = CrmTime.MAX_MILLISECONDS;
      if (dateAlarm == AlarmEnum.CURRENTDAY.type) {
        beforeTime = new CrmTime(0L, CrmTimeUnit.DAYS);
      } else if (dateAlarm == AlarmEnum.BEFORE_ONE_DAY.type) {
        beforeTime = new CrmTime(1L, CrmTimeUnit.DAYS);
      } else if (dateAlarm == AlarmEnum.BEFORE_THREE_DAY.type) {
        beforeTime = new CrmTime(3L, CrmTimeUnit.DAYS);
      } else if (dateAlarm == AlarmEnum.BEFORE_ONE_WEEK.type) {
        beforeTime = new CrmTime(7L, CrmTimeUnit.DAYS);
      } else if (dateAlarm == AlarmEnum.BEFORE_ONE_MONTH.type) {
        beforeTime = new CrmTime(1L, CrmTimeUnit.MONTH);
      } else if (dateAlarm == AlarmEnum.BEFORE_THREE_DAY_EVERYDAY.type) {
        beforeTime = new CrmTime(3L, CrmTimeUnit.DAYS);
        repeatTime = new CrmTime(1L, CrmTimeUnit.DAYS);
      } else if (dateAlarm == AlarmEnum.BEFORE_ONE_WEEK__EVERYDAY.type) {
        beforeTime = new CrmTime(7L, CrmTimeUnit.DAYS);
        repeatTime = new CrmTime(1L, CrmTimeUnit.DAYS);
      } else if (dateAlarm == AlarmEnum.CUSTOM_DATE.type) {
        beforeTime = new CrmTime(0L, CrmTimeUnit.DAYS);
      }
      // These calls write into the builder's alarmCondition object. After Builder(AlarmInfo), that
      // is the same object the source record holds, so the source changes at once, before build is
      // called.
      alarmCondition.setBeforeTime(beforeTime);
      alarmCondition.setRepeatTime(repeatTime);
      return this;
    }

    public Builder setTime(CrmTime time) {
      this.time = time;
      return this;
    }

    public Builder setNextTime(CrmTime nextTime) {
      this.nextTime = nextTime;
      return this;
    }

    /**
     * The date, type and state setters are private, so outside code sets them only through the
     * bind methods or by copying an existing record.
     */
    private Builder setSolarDate(String solarDate) {
      this.solarDate = solarDate;
      return this;
    }

    private Builder setLunarDate(String lunarDate) {
      this.lunarDate = lunarDate;
      return this;
    }

    private Builder setDateType(int dateType) {
      this.dateType = dateType;
      return this;
    }

    public Builder setAlarmType(int alarmType) {
      this.alarmType = alarmType;
      return this;
    }

    public Builder setAlarmCondition(AlarmCondition alarmCondition) {
      this.alarmCondition = alarmCondition;
      return this;
    }

    private Builder setInAlarm(int inAlarm) {
      this.inAlarm = inAlarm;
      return this;
    }

    private Builder setRead(int read) {
      this.read = read;
      return this;
    }

    private Builder setLastAlarmTime(CrmTime lastAlarmTime) {
      this.lastAlarmTime = lastAlarmTime;
      return this;
    }

    private Builder setNotification(int notification) {
      this.notification = notification;
      return this;
    }

    private Builder setLastNotifyTime(CrmTime lastNotifyTime) {
      this.lastNotifyTime = lastNotifyTime;
      return this;
    }

    private Builder setConnectType(int connectType) {
      this.connectType = connectType;
      return this;
    }

    private Builder setConnectId(String connectId) {
      this.connectId = connectId;
      return this;
    }

    public Builder setAlarmExtra(AlarmExtra alarmExtra) {
      this.alarmExtra = alarmExtra;
      return this;
    }
  }

}
