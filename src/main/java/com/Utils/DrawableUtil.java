package com.Utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.belvitro.Larva.App;

/**
 * Builds StateListDrawables. The pressed state is added before the empty state because the first
 * matching state wins, and an empty state set matches everything.
 */
public class DrawableUtil {
	
	/**
	 * StateListDrawable 생성하는 함수 (리소스 Drawable 사용시)
	 * 
	 * @param rDrawableNormal
	 *            	Normal 상태 Drawable 리소스 ID
	 * @param rDrawablePressed
	 *            	Pressed 상태 Drawable 리소스 ID
	 * @return StateListDrawable
	 */
	public static Drawable makeDrawable(int rDrawableNormal,
			int rDrawablePressed) {
		Context context = App.getAppContext();

		StateListDrawable s = new StateListDrawable();
		s.addState(new int[] { android.R.attr.state_pressed }, context
				.getResources().getDrawable(rDrawablePressed));
		
		s.addState(new int[] {}, context.getResources().getDrawable(rDrawableNormal));
		
		return s;
	}
	
	/**
	 * StateListDrawable 생성하는 함수 (ExternalDrawable 사용시)
	 * 
	 * @param szDrawableNormal
	 *            	Normal 상태 External Drawable
	 * @param szDrawablePressed
	 *            	Pressed 상태 External Drawable
	 * @return StateListDrawable
	 */
	public static Drawable makeDrawable(String szDrawableNormal,
			String szDrawablePressed) {
		Context context = App.getAppContext();

		StateListDrawable s = new StateListDrawable();
		// The strings are file paths decoded into bitmaps; a path that cannot be decoded gives a
		// drawable with no bitmap.
		s.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(
				context.getResources(),
				szDrawablePressed));
		
		s.addState(new int[] {}, new BitmapDrawable(context.getResources(), szDrawableNormal));
		
		return s;
	}
	
	/**
	 * StateListDrawable 생성하는 함수
	 * 
	 * @param szDrawableNormal
	 *            	Normal 상태 External Drawable
	 * @return StateListDrawable
	 */
	public static Drawable makeDrawable(String szDrawableNormal) {
		Context context = App.getAppContext();

		StateListDrawable s = new StateListDrawable();
		s.addState(new int[] {}, new BitmapDrawable(context.getResources(), szDrawableNormal));
		
		return s;
	}
	
	/**
	 * ColorDrawable을 가진 StateListDrawable 생성하는 함수  
	 * 
	 * @param nColorNormal
	 *            	Normal 상태 색상
	 * @return StateListDrawable
	 */
	public static Drawable makeColorDrawable(int nColorNormal) {
		StateListDrawable s = new StateListDrawable();
		// A single catch-all state, so the color shows the same whether pressed or not.
		s.addState(new int[]{}, new ColorDrawable(nColorNormal));
		return s;
	}
	
	/**
	 * ColorDrawable을 가진 StateListDrawable 생성하는 함수
	 * 
	 * @param nColorNormal
	 *            	Normal 상태 색상
	 * @param nColorPressed
	 *            	Pressed 상태 색상
	 * @return StateListDrawable
	 */
	public static Drawable makeColorDrawable(int nColorNormal,
			int nColorPressed) {
		StateListDrawable s = new StateListDrawable();
		s.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(nColorPressed));
		s.addState(new int[]{}, new ColorDrawable(nColorNormal));
		return s;
	}
	
	/**
	 * Returns 0 when no app context exists yet. The result is truncated, so 1.5 dp at density 1.0
	 * gives 1 pixel.
	 */
	public static int dpToPixel(float fDP) {
		if (App.getAppContext() == null)
			return 0;

		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				fDP, App.getAppContext().getResources().getDisplayMetrics());
		return (int) px;
	}
	
}
