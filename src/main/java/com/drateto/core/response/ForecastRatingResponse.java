/*
 * Wraps the single ForecastRating record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.ForecastRating;

public class ForecastRatingResponse extends Response {
    public ForecastRating info;
}
