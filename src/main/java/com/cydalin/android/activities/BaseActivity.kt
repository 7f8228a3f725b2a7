package com.cydalin.android.activities

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's screens; each wraps its own context with LocaleHelper where it needs to. */
open class BaseActivity : AppCompatActivity()
