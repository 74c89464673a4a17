package com.samsung.allsharecontrol.fac.michelangelo.dataset;

/**
 * Element type of the weekly-weather list that ContextManager holds; nothing reads its fields yet.
 */
public class WeekWeatherData {
}
