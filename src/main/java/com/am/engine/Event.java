package com.am.engine;

/**
 * Znacznik zdarzenia rozsyłanego przez {@link Engine}. Zdarzenia porównywane
 * są po referencji.
 */
public interface Event {}
