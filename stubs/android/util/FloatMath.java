package android.util;

/**
 * Stand-in for the framework's FloatMath, which Android removed in API 23: float maths that
 * GameView and ScaleModelMatrix call.
 */
public class FloatMath {

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
