package com.cydalin.android.activities

/** The base of the screens that set a toolbar as their action bar. */
open class BaseToolbarActivity : BaseActivity()
