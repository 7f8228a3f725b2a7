package com.cydalin.android.data.model;

/**
 * Declares no fields or methods, so it holds no state of its own.
 */
public class FailureHandlers {
}
