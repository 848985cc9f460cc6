/*
 * ThreadFactory whose priorityKind sets the name and setup of every thread it makes. Kind 0 sets
 * priority 4 and leaves daemon status as the calling thread has it. Kinds 1 to 3 and any other
 * value give daemon threads, each with its own name, at the inherited priority.
 */
package app.dispatch;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int priorityKind;

    public NamedThreadFactory(int priorityKind) {
        this.priorityKind = priorityKind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch(priorityKind) {
            default:
                Thread thread = new Thread(runnable, "acmeapp-tv-hold");
                // Daemon threads do not keep the JVM alive once all non-daemon threads have ended.
                thread.setDaemon(true);
                return thread;

            case 0:
                Thread thread1 = new Thread(runnable, "am-t9-search");
                thread1.setPriority(4);
                return thread1;

            case 1:
                Thread thread2 = new Thread(runnable, "acmeapp-vidaa-callback");
                thread2.setDaemon(true);
                return thread2;

            case 2:
                Thread thread3 = new Thread(runnable, "acmeapp-tv-scan");
                thread3.setDaemon(true);
                return thread3;

            case 3:
                Thread thread4 = new Thread(runnable, "acmeapp-tv-remote");
                thread4.setDaemon(true);
                return thread4;
        }
    }
}
