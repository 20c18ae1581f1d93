/*
 * Stores one eaten food as a LitePal row with plain accessors. RecordFragment finds a day's rows
 * by the day string and turns flag into a meal name by indexing with flag - 1, so flag must lie in
 * 1 to 4.
 */
package com.dalbetra.food.calories.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/** A food eaten at one meal (flag 1 breakfast, 2 lunch, 3 dinner, 4 snack) of a day. */
public class MealRecordsModel extends LitePalSupport implements Serializable {
    private long id;
    private int flag;
    private String day;
    private String title;
    /**
     * Free text shown as it is, e.g. 200g, not a number.
     */
    private String amounts;
    /**
     * The kcal for the eaten amount, which RecordFragment adds to the day's consumed total.
     */
    private int kcal;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }
}
