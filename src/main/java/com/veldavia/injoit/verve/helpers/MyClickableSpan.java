package com.veldavia.injoit.verve.helpers;

import android.text.style.ClickableSpan;

/**
 * Clickable part of a text; callers give it onClick.
 */
public abstract class MyClickableSpan extends ClickableSpan {
}
