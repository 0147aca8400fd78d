/*
 * Task states, stored in the state column by their ordinal.
 */
package com.pelririo.to_do.data;

public enum TaskStatus {
    UNDONE, DONE
}
