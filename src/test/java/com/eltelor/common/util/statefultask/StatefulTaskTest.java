/*
 * Checks StatefulTask through a subclass whose run method is found by name and parameter types and
 * then called by reflection. The tests check that observers are notified of each status,
 * completion and failure change, and that asking for a method that does not exist fails.
 */
package com.eltelor.common.util.statefultask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class StatefulTaskTest {

    public static class Task extends StatefulTask {
        /**
         * Sets the status first, then either completes or fails; empty input fails with "no
         * input".
         */
        public void run(String input) {
            setStatus("running " + input);
            if (input.length() == 0) taskFailed("no input");
            else taskCompleted();
        }
    }

    @Test
    public void observersAreToldOfEachChange() throws Exception {
        final Task task = new Task();
        final List seen = new ArrayList();
        task.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                // Records a snapshot of status, complete flag and failed flag at each
                // notification.
                seen.add(task.getStatus() + "/" + task.isTaskComplete() + "/" + task.isTaskFailed());
            }
        });
        task.setTask("run", new Class[] {String.class});
        task.getTask().invoke(task, new Object[] {"x"});
        task.getTask().invoke(task, new Object[] {""});
        // Each call notifies twice, once for the status and once for the outcome. In the second
        // run the complete flag is still true from the first run, and failing then sets the failed
        // flag. The stored failure message gains an "Error: " prefix.
        assertEquals("[running x/false/false, running x/true/false, running /true/false, running /true/true]",
                     seen.toString());
        assertEquals("Error: no input", task.getFailureMessage());
    }

    @Test
    public void setTaskFailsOnMissingMethod() {
        try {
            // No run(Integer) exists, so the lookup by exact parameter types must throw
            // NoSuchMethodException.
            new Task().setTask("run", new Class[] {Integer.class});
        } catch (Exception e) {
            assertTrue(e instanceof NoSuchMethodException);
            return;
        }
        throw new AssertionError("no exception");
    }
}
