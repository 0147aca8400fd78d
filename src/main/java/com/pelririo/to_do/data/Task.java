/*
 * Plain holder for one tb_task row, filled by TaskDatabase.readTask and written by insertTask.
 * state holds a TaskStatus ordinal (0 UNDONE, 1 DONE). id stays 0 until the task is read back from
 * the database, since insertTask returns the new id without setting it.
 */
package com.pelririo.to_do.data;

public class Task {

    long id = 0;
    long parentId = 0;
    String name = "";
    int priority = 0;
    int state = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
