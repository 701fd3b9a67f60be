/*
 * Generic marker interface with one type parameter and no methods.
 */
package com.cylelor.utilities.repo.response;

public interface Response<T> {
}
