/*
 * Serializable holder for one period's statistics: an income group, a spend group and the period's
 * start and end dates. The two-argument constructor sets only the dates, so both groups stay null
 * until their setters are called.
 */
package com.ixnoria.en.money_manager.model;

import java.io.Serializable;
import java.util.Date;

public class TranStat implements Serializable {
    /**
     * Declared explicitly so that serialization does not rely on a computed default id.
     */
    private static final long serialVersionUID = 2016100505L;

    private GroupTransaction income;
    private GroupTransaction spend;
    private Date startPeriod;
    private Date endPeriod;

    public TranStat() {
    }

    public TranStat(Date s, Date e) {
        startPeriod = s;
        endPeriod = e;
    }

    public GroupTransaction getIncome() {
        return income;
    }

    public void setIncome(GroupTransaction income) {
        this.income = income;
    }

    public GroupTransaction getSpend() {
        return spend;
    }

    public void setSpend(GroupTransaction spend) {
        this.spend = spend;
    }

    public Date getStartPeriod() {
        return startPeriod;
    }

    public void setStartPeriod(Date startPeriod) {
        this.startPeriod = startPeriod;
    }

    public Date getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(Date endPeriod) {
        this.endPeriod = endPeriod;
    }
}
