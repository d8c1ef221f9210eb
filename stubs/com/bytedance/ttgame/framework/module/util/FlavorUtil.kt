package com.bytedance.ttgame.framework.module.util

/**
 * Stand-in for the host's flavour helper. The host built here is the overseas (i18n) build, the
 * flavour that this module's BuildConfig names.
 */
fun isI18nFlavor(): Boolean = true
