package com.nearme.game.service.ui.activity;

import android.app.Fragment;
import android.os.Bundle;

/** Stand-in for the plugin's exit screen: the player always chooses to leave (1001). */
public class ExitActivity extends Fragment {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayActivity.answer(getActivity(), 1001);
	}
}
