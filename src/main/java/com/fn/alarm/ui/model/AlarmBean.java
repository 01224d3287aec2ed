/*
 * Serializable value holder for one alarm's stored fields, with a getter and a setter for each
 * field and no checks. Each setter stores what it is given and each getter returns it unchanged.
 * Hour, minutes, repeat and the next trigger millis are kept as strings, so callers format and
 * parse them themselves.
 */
package com.fn.alarm.ui.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable lets an instance travel as a single Intent or Bundle extra, so every field it holds
 * must stay serializable, as Date, String, Long and Boolean are.
 */
public class AlarmBean implements Serializable {

    private Long id;
    private String repeat;
    private String label;
    private String hour;
    private String bell;
    private String minutes;
    private String nextMillis;
    private Date date;
    /**
     * Boolean wrappers rather than primitives, so enabled and vibrate stay null until set, and
     * unboxing one in a condition before its setter runs throws.
     */
    private Boolean enabled;
    private Boolean vibrate;
    private String obligate;

    public String getBell() {
        return bell;
    }

    public Date getDate() {
        return date;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getHour() {
        return hour;
    }

    public Long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getNextMillis() {
        return nextMillis;
    }

    public String getObligate() {
        return obligate;
    }

    public String getRepeat() {
        return repeat;
    }

    public Boolean getVibrate() {
        return vibrate;
    }

    public void setBell(String bell) {
        this.bell = bell;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setNextMillis(String nextMillis) {
        this.nextMillis = nextMillis;
    }

    public void setObligate(String obligate) {
        this.obligate = obligate;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate;
    }
}
