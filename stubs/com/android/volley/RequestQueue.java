// Small working replacement for Volley's RequestQueue, written from the app's callers.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on a few worker threads and delivers their answers on the main looper. A GET is
 * answered from the disk cache while the answer kept there is fresh; each GET answer in 2xx that
 * may be kept is kept.
 * Its owner tears it down with {@code cancelAll(request -> true); stop();}: cancelAll drops every
 * pending request, stop() stops the workers.
 */
public class RequestQueue {
    private static final int WORKERS = 4;

    private final DiskBasedCache cache;
    private final ab stack;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = new HashSet<Request<?>>();
    private volatile boolean stopped;

    public RequestQueue(DiskBasedCache cache, ab stack) {
        this.cache = cache;
        this.stack = stack;
        executor = new ThreadPoolExecutor(WORKERS, WORKERS, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new WorkerFactory());
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> Request<T> add(final Request<T> request) {
        if (stopped) {
            request.cancel();
            return request;
        }
        synchronized (current) {
            current.add(request);
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    perform(request);
                }
            });
        } catch (RejectedExecutionException e) {
            request.cancel();
            finish(request);
        }
        return request;
    }

    /** Which requests {@link #cancelAll(RequestFilter)} cancels. */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /**
     * Cancels every request that is waiting or running and that the filter accepts: none of them
     * will call back. {@code cancelAll(request -> true)} cancels them all.
     */
    public void cancelAll(RequestFilter filter) {
        List<Request<?>> pending = new ArrayList<Request<?>>();
        boolean noneLeft;
        synchronized (current) {
            for (Iterator<Request<?>> it = current.iterator(); it.hasNext(); ) {
                Request<?> request = it.next();
                if (filter.apply(request)) {
                    pending.add(request);
                    it.remove();
                }
            }
            noneLeft = current.isEmpty();
        }
        for (Request<?> request : pending) {
            request.cancel();
        }
        // With no request left, whatever still waits to run belongs to a cancelled one.
        if (noneLeft) {
            executor.getQueue().clear();
        }
    }

    /** Stops the workers. Nothing is delivered after this, and later requests are dropped. */
    public void stop() {
        stopped = true;
        executor.shutdownNow();
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled() || stopped) {
            finish(request);
            return;
        }
        try {
            boolean get = request.getMethod() == 0;
            NetworkResponse response = get ? cache.get(request.getUrl()) : null;
            if (response == null) {
                response = stack.perform(request);
                if (get && response.statusCode / 100 == 2 && response.freshUntil >= 0) {
                    cache.put(request.getUrl(), response);
                }
            }
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new VolleyError("HTTP " + response.statusCode + " from " + request.getUrl());
            }
            final T result = request.parseNetworkResponse(response);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (finish(request)) {
                        request.deliverResponse(result);
                    }
                }
            });
        } catch (IOException e) {
            postError(request, new VolleyError(e.toString(), e));
        } catch (VolleyError e) {
            postError(request, e);
        } catch (RuntimeException e) {
            postError(request, new VolleyError(e.toString(), e));
        }
    }

    private void postError(final Request<?> request, final VolleyError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finish(request)) {
                    request.deliverError(error);
                }
            }
        });
    }

    /** Forgets the request; true when it may still deliver. */
    private boolean finish(Request<?> request) {
        synchronized (current) {
            current.remove(request);
        }
        return !request.isCanceled() && !stopped;
    }

    private static class WorkerFactory implements ThreadFactory {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "volley-worker-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    }
}
