// Stand-in for cocos2d-x's Java layer (a renderer is not rebuilt): a capture is the game view drawn
// into a bitmap of its size.
package org.cocos2dx.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Cocos2dxRenderer {

	public interface IScreenShotCallback {
		void onScreenShot(Bitmap image);
	}

	private final View mView;

	public Cocos2dxRenderer(View view) {
		mView = view;
	}

	public void startCapture(IScreenShotCallback callback) {
		Bitmap image = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(),
				Bitmap.Config.ARGB_8888);
		mView.draw(new Canvas(image));
		callback.onScreenShot(image);
	}
}
