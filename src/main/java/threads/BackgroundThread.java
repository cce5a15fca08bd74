/*
 * Provides a Thread that calls its Function0 when started and discards the result. Only start
 * moves the work off the calling thread; calling run directly does it in place.
 */
package threads;

import kotlin.jvm.functions.Function0;

/**
 * Runs the task it is given on its own thread, off the UI thread.
 */
public final class BackgroundThread extends Thread {
    public final Function0 task;

    public BackgroundThread(Function0 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
