package com.cylelor.utilities.repo.progress;

/**
 * <p>Progress listener for http requests.</p>
 */
public interface ProgressListener {

    /**
     * update progress for http requests, including uploading and downloading
     *
     * @param total   total size in KB
     * @param current current size in KB
     * @param done    whether finished
     */
    void onProgress(int total, int current, boolean done);
}
