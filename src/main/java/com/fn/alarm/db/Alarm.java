/*
 * Holds one stored alarm as a plain entity. AlarmDao copies each field to and from the table
 * column with the same ordinal. Every field is a boxed type, so a NULL column comes back as null
 * rather than 0 or false. The object is Serializable as a whole, so every field travels with it
 * when it is put into an Intent extra.
 */
package com.fn.alarm.db;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the alarm table. Serializable, since it travels in Intent extras under "alarm".
 * repeat holds seven comma-separated booleans, Sunday first; vibrateModel is 1 bell, 2 bell and
 * vibration, 3 vibration; bell is 1 to 3.
 */
public class Alarm implements Serializable {

    /**
     * Null until the row is inserted; AlarmDao.updateKeyAfterInsert then sets it to the row id,
     * and hasKey tests it.
     */
    private Long id;
    private Integer hour;
    private Integer minutes;
    /**
     * Position 0 is Sunday, so "false,true,false,false,false,true,false" repeats on Monday and
     * Friday; the tests treat an empty string or all false as a one-off alarm.
     */
    private String repeat;
    private String label;
    private String nextMillis;
    private String obligate;
    private Integer bell;
    private Integer vibrateModel;
    private Integer volume;
    /**
     * Stored as 1 or 0 and read back as true for any nonzero value.
     */
    private Boolean enabled;
    /**
     * Stored as epoch milliseconds in an INTEGER column.
     */
    private Date date;
    /**
     * AlarmTestSupport.store sets it to the alarm's hour and minute on today's date, which may
     * already be past.
     */
    private Long timeInMillis;
    /**
     * AlarmTestSupport.store sets it to 1000 times the minute of the day, so 6:30 gives 1000 * 390
     * = 390000.
     */
    private Integer randomNumber;
    private Long sortKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNextMillis() {
        return nextMillis;
    }

    public void setNextMillis(String nextMillis) {
        this.nextMillis = nextMillis;
    }

    public String getObligate() {
        return obligate;
    }

    public void setObligate(String obligate) {
        this.obligate = obligate;
    }

    public Integer getBell() {
        return bell;
    }

    public void setBell(Integer bell) {
        this.bell = bell;
    }

    public Integer getVibrateModel() {
        return vibrateModel;
    }

    public void setVibrateModel(Integer vibrateModel) {
        this.vibrateModel = vibrateModel;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    /**
     * May return null for a row whose ENABLED column is NULL, so unboxing it as a boolean can
     * throw.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public Integer getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(Integer randomNumber) {
        this.randomNumber = randomNumber;
    }

    public Long getSortKey() {
        return sortKey;
    }

    public void setSortKey(Long sortKey) {
        this.sortKey = sortKey;
    }
}
