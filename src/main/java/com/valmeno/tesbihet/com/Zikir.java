/*
 * Mutable holder for one counter record: a name, a target total, a current count and creation and
 * update times kept as strings. It is filled either through the four-argument constructor or field
 * by field through the setters.
 */
package com.valmeno.tesbihet.com;

/**
 * One row of the zikirler table.
 */
public class Zikir {
    private int ID;
    private String Name;
    private int Count;
    private int Total;
    private String CreatedAt;
    private String UpdateAt;

    public Zikir(){
    }

    /**
     * Leaves ID at 0 and UpdateAt null until their setters run.
     */
    public Zikir(String Name, int Count, int Total, String CreatedAt){
        this.Name = Name;
        this.Count = Count;
        this.Total = Total;
        this.CreatedAt = CreatedAt;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String CreatedAt) {
        this.CreatedAt = CreatedAt;
    }

    /**
     * UpdateAt can be written but has no getter in this class.
     */
    public void setUpdateAt(String UpdateAt) {
        this.UpdateAt = UpdateAt;
    }
}
