package com.cylelor.utilities.repo.response;

/**
 * Marker of a type parsed from a back-end JSON reply.
 */
public interface ResponseData {
}
