/*
 * Wraps the single Forecastyear record of one answer.
 */
package com.drateto.core.response;

import com.drateto.core.Forecastyear;

public class ForecastyearResponse extends Response {
    public Forecastyear info;
}
