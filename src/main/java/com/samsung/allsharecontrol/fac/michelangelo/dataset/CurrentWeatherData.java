package com.samsung.allsharecontrol.fac.michelangelo.dataset;

/**
 * Element type of the current-weather list that ContextManager holds; nothing reads its fields yet.
 */
public class CurrentWeatherData {
}
