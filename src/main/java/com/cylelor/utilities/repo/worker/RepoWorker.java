/*
 * Base class for request workers. It holds the expected response type and the download and upload
 * progress listeners, all fixed at construction. It declares executeBy, which runs a request and
 * returns a Result, and cancelBy, which stops that request.
 */
package com.cylelor.utilities.repo.worker;

import com.cylelor.utilities.repo.adapter.RepoAdapter;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.progress.ProgressListener;

public abstract class RepoWorker {
    protected final RepoHandler.ResponseType m_inputType;
    protected final ProgressListener m_downloadProgressListener;
    protected final ProgressListener m_uploadProgressListener;

    protected RepoWorker(RepoHandler.ResponseType it, ProgressListener downloadListener, ProgressListener uploadListener) {
        m_inputType = it;
        m_downloadProgressListener = downloadListener;
        m_uploadProgressListener = uploadListener;
    }

    public abstract void cancelBy(Integer id);

    public abstract RepoAdapter.Result executeBy(Integer id);
}
