package com.cydalin.android.activities

/** Marks the screens that read their input from intent extras. */
interface IExtra
