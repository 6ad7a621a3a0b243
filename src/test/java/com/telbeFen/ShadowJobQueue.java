package com.telbeFen;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the system's job scheduler: Robolectric's keeps an enqueued job but drops its work; this one also
 * keeps the work of each job, which the job's service takes when the host runs the job (AppHost.runJobs).
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowJobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private final Map<Integer, Queue<JobWorkItem>> work = new ConcurrentHashMap<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem item) {
        work(job.getId()).add(item);
        return super.enqueue(job, item);
    }

    /** The work enqueued for the job that its service has not taken yet. */
    public Queue<JobWorkItem> work(int jobId) {
        return work.computeIfAbsent(jobId, id -> new ConcurrentLinkedQueue<>());
    }
}
