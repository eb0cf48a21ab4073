package com.obvevo.militarydatingsite;

import android.content.Context;

/** Keeps the chat socket for the room CAYIR_ROOM. */
public class CayirClientWrapper extends MelonClientWrapper {

	public CayirClientWrapper(Context context) {
		super(context, SimpleConstants.CAYIR_ROOM);
	}
}
