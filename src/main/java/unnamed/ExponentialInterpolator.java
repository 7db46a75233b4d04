/*
 * Maps animation progress through a two-part exponential curve, scaled by normalizeScale and
 * offset so that 1 maps to 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public class ExponentialInterpolator implements Interpolator {

	private static final float expoScale = 8.0f;
	private static final float normalizeScale = 1f / expoEase(1f);
	private static final float offset = 1f - normalizeScale * expoEase(1f);

	private static float expoEase(float p) {
		float z = expoScale * p;
		// The two branches meet at z = 1, where both give 0.36787945.
		return (z < 1)
				? z - (1f - (float)java.lang.Math.exp(-z))
				: 0.63212055f * (1f - (float)java.lang.Math.exp(1f - z)) + 0.36787945f;
	}

	@Override
	public float getInterpolation(float v) {
		v = normalizeScale * expoEase(v);
		if (v > 0.0f){
			v += offset;
		}
		return v;
	}
}
