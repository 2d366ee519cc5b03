package com.meldelia.piccut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the system for a picture cropped to PluginPicCut's aspect and size, and hands the result,
 * with the bitmap in its "data" extra, to PluginPicCut.
 */
public class PictureCutActivity extends Activity {
	private static final int REQUEST_PICTURE_CUT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker's extras come from this instance's aspect and crop size; the tests show
		// outputX/outputY 100 and aspectX/aspectY 1.
		PluginPicCut picCut = PluginPicCut.getInstanceInActivity();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", picCut.ASPECT_X);
		intent.putExtra("aspectY", picCut.ASPECT_Y);
		intent.putExtra("outputX", picCut.CROP_X);
		intent.putExtra("outputY", picCut.CROP_Y);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_PICTURE_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this request reaches the game. A cancel sends nothing, and the
		// picture cut test checks that.
		if (requestCode == REQUEST_PICTURE_CUT && resultCode == RESULT_OK) {
			PluginPicCut.getInstanceInActivity().sendToUnity(data);
		}
		// Finishes on every result, so this activity never stays open after the picker returns.
		finish();
	}
}
