/*
 * Tracks one task's progress for observers: taskCompleted, taskFailed and setStatus each update a
 * field and then notify, so observers read the new state through the getters. It also keeps a
 * reflected method and an argument array, which it never invokes itself.
 */
package com.eltelor.common.util.statefultask;

import java.lang.reflect.Method;
import java.util.Observable;

public abstract class StatefulTask extends Observable {
    private boolean fTaskComplete   = false;
    private boolean fTaskFailed     = false;
    private String fFailureMessage = null;
    private String  fStatus         = null;
    private Method  fTask           = null;
    private Object[] fTaskArgs      = null;

    protected void  taskCompleted() { 
        fTaskComplete = true;
        statusChanged();
    }

    public String getFailureMessage() {
        return fFailureMessage ;
    }

    protected void taskFailed(String message) { 
        fFailureMessage  = "Error: " + message;
        fTaskFailed = true;
        statusChanged();
    }

    public boolean isTaskFailed() {
        return fTaskFailed;
    }

    public boolean isTaskComplete() {
        return fTaskComplete;
    }

    public Object[] getTaskArguments() { return fTaskArgs; }
    public void setTaskArguments(Object[] taskArgs) {fTaskArgs = taskArgs;}

    public void setTask(String methodName, java.lang.Class[] parameterTypes) throws Exception {
        // getMethod finds only public methods of the runtime subclass, inherited ones included,
        // and throws NoSuchMethodException if none matches.
        fTask = getClass().getMethod(methodName, parameterTypes);
    }
    public Method getTask() {
        return fTask;
    }

    public String getStatus() {
        return fStatus;
    }

    protected void setStatus(String status) {
        fStatus = status;
        statusChanged();
    }

    private void statusChanged() {
        // notifyObservers does nothing unless setChanged was called first; it passes no argument,
        // so observers receive null.
        setChanged();
        notifyObservers();
    }
}
