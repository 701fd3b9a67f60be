package com.cylelor.utilities.repo.access;

import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.adapter.RepoAdapter;

/**
 * Kind of repository a {@link RepoAccess} reaches, each with the adapter that builds its worker.
 */
public enum RepoType {
    HTTP;

    RepoAdapter createAdapter() {
        return new HttpAdapter();
    }
}
