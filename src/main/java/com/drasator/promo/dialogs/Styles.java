/*
 * Holds a fixed style id that PromoDialogs assigns as the exit dialog's window animation.
 */
package com.drasator.promo.dialogs;

/**
 * Style resource ids, pinned in the app's res/values/public.xml so that they match its generated
 * resource table.
 */
public final class Styles {
	public static final int dialog_up_down_animation = 2131231072;
}
