package jobs;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;

/**
 * The JobServiceEngine of a job-backed service (API 26+): keeps the running job's parameters,
 * under lock, so queued work can be taken from it; the service returns getBinder() from onBind.
 */
public final class JobWrapper extends JobServiceEngine {
    public final Service service;
    public final Object lock = new Object();
    public JobParameters params;

    public JobWrapper(Service service) {
        super(service);
        this.service = service;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        synchronized (lock) {
            this.params = params;
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        synchronized (lock) {
            this.params = null;
        }
        return true;
    }
}
