/*
 * Shows the picture at the image_url extra in a bare full-screen ImageView, loaded in the
 * background through APIHelper.loadImage.
 */
package com.obvevo.militarydatingsite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

public class PhotoViewActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		setContentView(imageView);
		APIHelper.loadImage(getIntent().getStringExtra("image_url"), imageView);
	}
}
