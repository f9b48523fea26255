/*
 * Holds a fixed int id that PromoDialogs uses as the exit dialog's icon.
 */
package com.drasator.promo.dialogs;

/**
 * Drawable resource ids, pinned in the app's res/values/public.xml so that they match its
 * generated resource table.
 */
public final class Drawables {
	public static final int ic_launcher = 2130837587;
}
