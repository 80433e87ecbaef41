/*
 * Mutable holder for a command string, its paired request command and a long execution time, each
 * with a getter and a setter. It does not override equals or hashCode, so two models holding the
 * same values are still distinct keys in collections.
 */
package com.bradevik.android.models;

public class SingleCommandModel {
    private long timeExecute;
    private String command;
    private String requestCommand;

    public SingleCommandModel(long timeExecute, String command, String requestCommand) {
        this.timeExecute = timeExecute;
        this.command = command;
        this.requestCommand = requestCommand;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getTimeExecute() {
        return timeExecute;
    }

    public void setTimeExecute(long timeExecute) {
        this.timeExecute = timeExecute;
    }

    public String getRequestCommand() {
        return requestCommand;
    }

    public void setRequestCommand(String requestCommand) {
        this.requestCommand = requestCommand;
    }
}
